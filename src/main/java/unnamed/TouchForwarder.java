/*
 * Wraps each touch in a TouchEvent for the owner's dispatcher, then returns false so the view
 * still handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {

    final PressHandler owner;

    TouchForwarder(PressHandler pressHandler) {
        this.owner = pressHandler;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.touchDispatcher.dispatch(new TouchEvent(view, motionEvent));
        return false;
    }
}
