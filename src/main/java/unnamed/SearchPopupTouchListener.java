/*
 * Classifies each touch gesture on the popup into its lastScrollY code (0 undecided, 1 horizontal,
 * 2 upward, 3 downward) and decides from it whether the popup stays open. Down stores the start
 * and hides the keyboard, the first move past the touch slop fixes the code, and any other action
 * resets it to 0.
 */
package unnamed;

import android.view.MotionEvent;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class SearchPopupTouchListener implements TouchEventListener
{
    /**
     * Start point of the gesture in this view's own coordinates, kept for measuring later moves.
     */
    private float downY;

    private float downX;
    private final SearchPopupView popupView;


    public SearchPopupTouchListener(final SearchPopupView popupView) {
        this.popupView = popupView;

    }

    @Override
    public void onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN resets the direction and stores the start point in
            // parent coordinates by adding the recent scroll's left and top.
            case MotionEvent.ACTION_DOWN: {
                SearchPopupView.setLastScrollY(popupView, 0);
                this.downX = event.getX();
                this.downY = event.getY();
                // startPoint is static, so one start point is shared by every popup.
                SearchPopupView.startPoint[0] = (int)this.downX + SearchPopupView.getRecentScroll(popupView).getLeft();
                SearchPopupView.startPoint[1] = (int)this.downY + SearchPopupView.getRecentScroll(popupView).getTop();
                SearchPopupView.setKeepOpen(popupView, false);
                SearchPopupView.hideKeyboardFor(popupView);
                break;
            }
            // On ACTION_MOVE the direction is decided only while it is still 0, so once
            // per gesture.
            case MotionEvent.ACTION_MOVE: {
                if (SearchPopupView.getLastScrollY(popupView) == 0) {
                    final float deltaX = Math.abs(event.getX() - this.downX);
                    final float deltaY = Math.abs(event.getY() - this.downY);
                    final boolean movedX = deltaX > SearchPopupView.getTouchSlop(popupView);
                    final boolean movedY = deltaY > SearchPopupView.getTouchSlop(popupView);
                    // Drag direction: 1 horizontal, 2 upward, 3 downward
                    if (movedX || movedY) {
                        if (deltaX > deltaY) {
                            SearchPopupView.setLastScrollY(popupView, 1);
                        } else {
                            // A vertical code is given only while X stays within the slop: with
                            // slop 10, moving 8 across and 30 down gives 3, but 15 across and 30
                            // down falls to 1 below, as does a tie past the slop.
                            if (!movedX) {
                                if (event.getY() - this.downY > 0.0f) {
                                    SearchPopupView.setLastScrollY(popupView, 3);
                                } else {
                                    SearchPopupView.setLastScrollY(popupView, 2);
                                }
                            }
                            if (SearchPopupView.getLastScrollY(popupView) == 0 && movedX) {
                                SearchPopupView.setLastScrollY(popupView, 1);
                            }
                        }
                    }
                    // Only upward drags leave keep-open false, as ACTION_DOWN set it.
                    if (SearchPopupView.getLastScrollY(popupView) != 0 && SearchPopupView.getLastScrollY(popupView) != 2) {
                        SearchPopupView.setKeepOpen(popupView, true);
                    }
                }
                break;
            }
            default: {
                // Up, cancel and other actions clear the code so the next gesture starts
                // undecided.
                SearchPopupView.setLastScrollY(popupView, 0);
            }
        }
    }
}
