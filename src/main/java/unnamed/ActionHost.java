package unnamed;

import android.view.View;

/**
 * What ClickActionTouchListener acts on: the view it clicks on release, and the press state it
 * checks first.
 */
class ActionHost {

    View target;

    final TouchState touchState = new TouchState();

    static class TouchState {
        boolean pressed;
        int count;

        boolean isPressed() {
            return pressed;
        }

        int getCount() {
            return count;
        }
    }
}
