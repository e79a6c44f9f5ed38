package unnamed;

import android.view.MotionEvent;

/**
 * Sees every touch event that reaches a SearchListLayout, its children's included.
 */
public interface TouchEventListener {
    void onTouchEvent(MotionEvent event);
}
