package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * The launcher's background thread for loading and database work; tasks run in post order.
 */
public class DaemonHandler {
    private static final HandlerThread thread = new HandlerThread("launcher-loader", Process.THREAD_PRIORITY_BACKGROUND);
    private static final Handler handler;

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void post(Runnable task) {
        handler.post(task);
    }
}
