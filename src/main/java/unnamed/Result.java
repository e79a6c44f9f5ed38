package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot alarm on the main thread. start(ms) arms it (again) for ms from now, cancel disarms
 * it; when the time has passed the task's onComplete runs once with this timer.
 */
public class Result implements Runnable {
    private final Handler handler;
    private Callback task;
    private boolean running;

    public Result(Context context) {
        Looper looper = context != null ? context.getMainLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
    }

    public void setTask(Callback task) {
        this.task = task;
    }

    /** Arming again replaces the earlier deadline. */
    public void start(long delayMs) {
        handler.removeCallbacks(this);
        running = true;
        handler.postDelayed(this, delayMs);
    }

    public void cancel() {
        handler.removeCallbacks(this);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        running = false;
        if (task != null) {
            task.onComplete(this);
        }
    }
}
