/*
 * Sends the child with id w a fresh ACTION_DOWN (action 0) stamped now, keeping the stored down
 * event's down time and coordinates, then recycles it.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.calmetor.launcher.R;

class TouchDownTask implements Runnable {
    final SwipeRevealLayout view;

    TouchDownTask(SwipeRevealLayout swipeView) {
        view = swipeView;
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(view.downEvent.getDownTime(), now, 0, view.downEvent.getX(), view.downEvent.getY(), 0);
        view.findViewById(R.id.w).onTouchEvent(down);
        down.recycle();
    }
}
