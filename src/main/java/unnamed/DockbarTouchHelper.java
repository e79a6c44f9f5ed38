package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.calmetor.launcher.main.ui.dockbar.WorkspaceDockbar;

/**
 * Touch handling of the dock around a long press. Once a long press has started a drag from the
 * dock (setTouchLocked), the rest of that gesture is kept from the dock's icons: the dock
 * intercepts it and its icons' touch listener consumes it. The lock ends with the gesture; a
 * finger that comes down again starts unlocked. A finger that slides off an icon cancels the
 * icon's pending long press.
 */
public class DockbarTouchHelper {
    final WorkspaceDockbar dockbar;
    private boolean touchLocked;
    private int touchSlop;
    private float downX;
    private float downY;

    public DockbarTouchHelper(WorkspaceDockbar dockbar, Context context) {
        this.dockbar = dockbar;
        updateSize(context);
    }

    public void setTouchLocked(boolean locked) {
        touchLocked = locked;
    }

    /** Sizes that depend on the display: the slop that tells a move from a tap. */
    public void updateSize(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean shouldIntercept(MotionEvent event) {
        boolean locked = event.getActionMasked() != MotionEvent.ACTION_DOWN && touchLocked;
        trackMotion(event);
        return locked;
    }

    /** Touch listener of the dock's icons: consumes the events while the gesture is locked. */
    public boolean handleTouch(View view, MotionEvent event) {
        boolean locked = event.getActionMasked() != MotionEvent.ACTION_DOWN && touchLocked;
        trackMotion(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && movedBeyondSlop(event)) {
            view.cancelLongPress();
        }
        return locked;
    }

    private boolean movedBeyondSlop(MotionEvent event) {
        return Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
    }

    public void trackMotion(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchLocked = false;
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchLocked = false;
                break;
            default:
                break;
        }
    }
}
