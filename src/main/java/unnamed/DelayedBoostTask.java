/*
 * Posted by checkAndBoost through the manager's Handler, so startBoostTask runs on that Handler's
 * thread.
 */
package unnamed;

import android.content.Context;

class DelayedBoostTask implements Runnable {
    final BoostWidgetManager manager;
    final Context context;

    DelayedBoostTask(BoostWidgetManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.startBoostTask(context);
    }
}
