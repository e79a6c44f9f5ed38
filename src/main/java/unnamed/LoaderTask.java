package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * A model load run on the DaemonHandler thread. A stopped loader gives up at its next check and
 * binds nothing more.
 */
public abstract class LoaderTask implements Runnable {
    private final Context context;
    private final boolean isLaunching;
    private final Handler handler;
    private volatile boolean stopped;

    protected LoaderTask(Context context, boolean isLaunching, Handler handler) {
        this.context = context;
        this.isLaunching = isLaunching;
        this.handler = handler;
    }

    /**
     * True for a load started while the launcher starts; a replacement loader keeps this.
     */
    public boolean shouldReload() {
        return isLaunching;
    }

    /**
     * The handler binds are posted to, or null for the model's own bind queue.
     */
    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
        return context;
    }

    public void stop() {
        stopped = true;
    }

    protected boolean isStopped() {
        return stopped;
    }
}
