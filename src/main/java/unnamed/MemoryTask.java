/*
 * A memory boost job. In the background it updates the manager's ad-request check and records
 * available memory. On completion it broadcasts a refresh intent with the change in memory, the
 * current amount and the used percentage.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

class MemoryTask extends BackgroundTask<Context, Integer, Context> {
    final BoostWidgetManager manager;

    public MemoryTask(BoostWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    protected Context doInBackground(Context... contexts) {
        manager.pending = AppStatsPrefs.isTimeElapsed(contexts[0], "boost_widget_click");
        manager.checkAndBoost(contexts[0]);
        manager.lastMemory = MemInfo.getAvailableMemory(contexts[0]);
        // When an ad request was just posted, waits six seconds before finishing.
        if (BoostWidgetManager.boosting) {
            try {
                Thread.sleep(6000L);
            } catch (InterruptedException ignored) {
            }
        }
        FeatureChecker.create(contexts[0]).isSupported(contexts[0]);
        return contexts[0];
    }

    @Override
    protected void onPostExecute(Context context) {
        if (context != null) {
            Intent intent = new Intent("com.calmetor.launcher.taskmanager.REFRESH");
            long availableMemory = MemInfo.getAvailableMemory(context);
            // Positive when memory grew since the background read; for example, 900 now minus 800
            // before gives 100.
            intent.putExtra("taskmanager_free_memory", availableMemory - manager.lastMemory);
            intent.putExtra("taskmanager_current_memory", availableMemory);
            manager.lastMemory = availableMemory;
            // Used percentage of total; for example, 1000 total with 250 available gives 75.
            int progressPercent = (int) (100.0 - ((double) manager.lastMemory * 100.0 / (double) manager.totalMemory));
            intent.putExtra("task_manager_end_percent", progressPercent);
            context.sendBroadcast(intent);
            manager.refreshTask = null;
        }
    }

}
