/*
 * Turns taps on a view into clicks by running its touch events through a GestureDetector. A tap
 * counts only if no scroll, fling or long press interrupted it. onSingleTapUp then clicks at once,
 * or, if the press was shorter than the tap timeout and never shown, posts the click for when that
 * timeout has passed since the down. run clicks only while clickPending is set.
 */
package unnamed;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchClickListener implements GestureDetector.OnGestureListener, View.OnTouchListener, Runnable {
    private View view;
    private View.OnClickListener clickListener;
    private boolean down = false;
    private boolean showPressed = false;
    private long pressTime;
    private boolean postClick = false;
    private boolean clickPending = false;
    private GestureDetector gestureDetector;

    public TouchClickListener(View view, View.OnClickListener listener) {
        // Replaces any touch listener the view already had.
        view.setOnTouchListener(this);
        this.gestureDetector = new GestureDetector(view.getContext(), this);
        this.view = view;
        clickListener = listener;
    }

    private void dispatchClick(boolean delay) {
        if (clickListener != null) {
            if (delay) {
                view.post(this);
            } else {
                run();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        down = true;
        showPressed = false;
        pressTime = SystemClock.uptimeMillis();
        // Cancels a delayed click from an earlier tap still waiting in the view's queue.
        view.removeCallbacks(this);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        down = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        down = false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        down = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        showPressed = true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (down && clickListener != null) {
            clickPending = true;
            if (showPressed) {
                dispatchClick(postClick);
            } else {
                long diff = SystemClock.uptimeMillis() - pressTime;
                // With a 100 ms tap timeout and a 40 ms tap, the click is posted 60 ms later; a
                // diff of 0, or of at least the timeout, clicks without that delay.
                if (diff > 0 && diff < ViewConfiguration.getTapTimeout())
                    view.postDelayed(this, ViewConfiguration.getTapTimeout() - diff);
                else
                    dispatchClick(postClick);
            }
        }
        down = false;
        showPressed = false;
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false lets the view handle the same events itself.
        return false;
    }

    @Override
    public void run() {
        if (clickPending && clickListener != null) {
            clickListener.onClick(view);
        }
        clickPending = false;
    }
}
