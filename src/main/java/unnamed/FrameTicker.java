package unnamed;

import android.os.SystemClock;

/**
 * Runs one frame of FrameAnimator2: it recomputes progress from the clock, reports it, and reposts
 * itself until the duration has elapsed.
 */
class FrameTicker implements Runnable {
    final FrameAnimator2 owner;

    FrameTicker(FrameAnimator2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.cancelled) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        long elapsed = now - owner.startTime;
        int duration = owner.duration;

        // When reversed, progress runs up from 0 to 1 over the duration; otherwise it runs down
        // from 1 to 0. Both are clamped.
        float newProgress = (float) elapsed / duration;
        if (!owner.reversed) {
            newProgress = 1.0f - newProgress;
        }

        if (newProgress > 1.0f) {
            newProgress = 1.0f;
        } else if (newProgress < 0.0f) {
            newProgress = 0.0f;
        }

        float oldProgress = owner.progress;
        owner.progress = newProgress;
        owner.callback.onProgress(owner.progress, oldProgress);

        // The next tick stays on the startTime grid so that late ticks do not drift: startTime
        // 1000, interval 33 and elapsed 70 give 1000 + 3 * 33 = 1099.
        long nextFrame = owner.startTime
                + ((int) (elapsed / owner.frameInterval) + 1) * owner.frameInterval;

        if (elapsed < duration) {
            owner.handler.postAtTime(this, nextFrame);
        }

        if (elapsed >= duration) {
            owner.callback.onEnd();
            owner.running = false;
        }
    }
}
