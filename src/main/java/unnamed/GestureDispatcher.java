/*
 * Passes each touch event first to a two-finger swipe detector and, only when that detector does
 * not claim it, to a pinch detector. Both detectors read the launcher and listener set here, and
 * both use the square helper.
 */
package unnamed;

import android.view.MotionEvent;

import com.calmetor.launcher.Launcher;

public class GestureDispatcher {

    DragController listener;
    Launcher launcher;

    float square(float v) {
        return v * v;
    }

    private TouchDetector pinchDetector = new PinchDetector(this);

    private TouchDetector swipeDetector = new TwoFingerSwipeDetector(this);

    public void onTouchEvent(MotionEvent event) {
        if (swipeDetector.onTouchEvent(event)) {
            return;
        }
        pinchDetector.onTouchEvent(event);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setListener(DragController listener) {
        this.listener = listener;
    }
}
