package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ClickActionTouchListener implements View.OnTouchListener {

    final ActionHost outer;

    ClickActionTouchListener(ActionHost actionHost) {
        this.outer = actionHost;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A click fires only on release, while pressed, with a nonzero
        // count and a target.
        if(motionEvent.getAction() == MotionEvent.ACTION_UP && outer.touchState.isPressed() && outer.touchState.getCount() != 0 && outer.target != null) {
            outer.target.performClick();
        }
        // Always true, so this listener consumes every touch event.
        return true;
    }
}
