/*
 * Sorts a touch on the menu view into a swipe state stored on the view, and asks the launcher to
 * toggle the workspace menu when a downward vertical swipe ends. A down resets the state to 0 and
 * records the start point. The first move beyond the view's touch slop sets state 1, 2 or 3, which
 * holds for the rest of the gesture. Up or cancel acts on state 3 and then resets to 0. The
 * listener always returns false, so the view's own touch handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calmetor.launcher.ui.components.menu.MenuView;

public class MenuTouchListener implements View.OnTouchListener {

    final MenuView menuView;

    public MenuTouchListener(MenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                MenuView.setState(menuView, 0);
                MenuView.setTouchDownX(menuView, event.getX());
                MenuView.setTouchDownY(menuView, event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Falls through to default, so the state returns to 0 after the toggle.
                if (MenuView.getState(menuView) == 3) {
                    MenuView.getLauncher(menuView).toggleWorkspaceMenu(true);

                }
            default:
                MenuView.setState(menuView, 0);
                break;
            case MotionEvent.ACTION_MOVE: {
                if (MenuView.getState(menuView) == 0) {
                    // With slop 10 and a down at (100, 100): a move to (104, 130) passes the slop
                    // only vertically and downward, giving 3. A move to (130, 140) passes it on
                    // both axes with the vertical offset larger, giving 1 through dragged.
                    float xOffset = Math.abs(event.getX() - MenuView.getTouchDownX(menuView));
                    float yOffset = Math.abs(event.getY() - MenuView.getTouchDownY(menuView));
                    boolean xDetected = xOffset > MenuView.getTouchSlop(menuView);
                    boolean yDetected = yOffset > MenuView.getTouchSlop(menuView);
                    boolean dragged = false;
                    if (xDetected || yDetected) {
                        if (xOffset > yOffset) {
                            MenuView.setState(menuView, 1);
                        } else {
                            // Vertical movement past the slop while x stays within it: a positive
                            // y delta (downward) gives 3, upward gives 2.
                            if (!xDetected) {
                                if (event.getY() - MenuView.getTouchDownY(menuView) > 0) {
                                    MenuView.setState(menuView, 3);
                                } else {
                                    MenuView.setState(menuView, 2);
                                }
                            }

                            if (MenuView.getState(menuView) == 0 && xDetected) {
                                dragged = true;
                            }
                        }

                        if (dragged) {
                            MenuView.setState(menuView, 1);
                        }
                    }
                }
                break;
            }

        }
        return false;
    }
}
