/*
 * Time-based animator that runs FrameTicker on a handler at a fixed interval and reports progress
 * to an AnimationCallback2. Nothing runs until setReversed or setReversedAt changes the direction,
 * and cancel stops it.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

public class FrameAnimator2 {
    int frameInterval;
    int duration;
    boolean reversed;
    long startTime;
    boolean running;
    boolean cancelled;
    float progress;

    AnimationCallback2 callback;
    FinishAwareHandler handler;
    Runnable frameTask = new FrameTicker(this);

    public FrameAnimator2(Context context, boolean reversed, int duration,
                          AnimationCallback2 callback) {
        this(context, reversed, duration, callback, 30.0f);
    }

    public FrameAnimator2(Context context, boolean reversed, int duration,
                          AnimationCallback2 callback, float frameRate) {
        progress = (reversed ? 1.0f : 0.0f);
        this.reversed = reversed;
        this.duration = duration;
        this.callback = callback;

        this.handler = new ContextHandler(this, context);

        // sanity-check frame rate
        if (frameRate < 30.0f || frameRate > 1000.0f) {
            frameRate = 30.0f;
        }

        // compute frame interval
        frameInterval = (int) (1000.0f / frameRate);
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(frameTask);
        callback.onCancel();
        running = false;
    }

    public void setReversed(boolean reversed) {
        setReversedAt(reversed, SystemClock.uptimeMillis());
    }

    public void setReversedAt(boolean reversed, long timestamp) {
        // Setting the current direction does nothing and does not start the animator.
        if (reversed == this.reversed) return;

        if (running) {
            long now = SystemClock.uptimeMillis();
            // Mirrors the elapsed time so progress turns around where it is: with duration 300 and
            // 100 ms elapsed, startTime becomes now - 200.
            startTime = now + (now - startTime) - duration;
        } else {
            startTime = timestamp;
            cancelled = false;
            running = true;
            callback.onStart();

            long firstFrame = SystemClock.uptimeMillis() + frameInterval;
            handler.postAtTime(frameTask, firstFrame);
        }

        this.reversed = reversed;
    }
}
