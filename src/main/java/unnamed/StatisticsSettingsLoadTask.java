/*
 * Builds the two short lists of the statistics settings screen: up to three most-used entries and
 * up to three from all entries. It first waits for the app model as the details loader does, then
 * passes both lists to the activity's forwardResults.
 */
package unnamed;

import android.util.Pair;

import com.calmetor.launcher.App;
import com.calmetor.launcher.support.settings.StatisticsSettingsActivity;

import java.util.ArrayList;
import java.util.List;

class StatisticsSettingsLoadTask implements Runnable {

    final StatisticsSettingsLoadThread thread;


    StatisticsSettingsLoadTask(StatisticsSettingsLoadThread thread) {
        this.thread = thread;
    }


    @Override
    public void run() {
        App app = (App)thread.context.getApplicationContext();
        // Up to 60 polls of 500 ms, about 30 s, with a reload forced while the model is not
        // loaded; interrupts are swallowed.
        for (int i = 0; i < 60 && !app.getModel().ready; i++) {
            if (!app.getModel().isLoaded()) {
                app.getModel().forceReload(app);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // quiet
            }
        }
        List fewFrequent = new ArrayList();
        List fewRecent = new ArrayList();
        List<ComponentEntry> entries = FolderUtils.getMostUsedEntries(thread.context);
        for (ComponentEntry entry : entries) {
            if (app.getModel().containsComponent(entry.component)) {
                continue;
            }
            ItemSource item = app.getModel().findItem(entry.component);
            if (item != null) {
                fewFrequent.add(new Pair<>(item, entry));
            }
            // The size check follows every entry that is not skipped, so each list stops at three.
            // For example, found entries A, B, C and D give A, B and C; skipped and unfound
            // entries add nothing.
            if (fewFrequent.size() >= 3) {
                break;
            }
        }
        List<ComponentEntry> recentEntries = FolderUtils.getAllEntries(thread.context);
        for (ComponentEntry entry : recentEntries) {
            if (app.getModel().containsComponent(entry.component)) {
                continue;
            }
            ItemSource item = app.getModel().findItem(entry.component);
            if (item != null) {
                fewRecent.add(new Pair<>(item, entry));
            }
            if (fewRecent.size() >= 3) {
                break;
            }
        }

        StatisticsSettingsActivity.forwardResults(thread.activity,
                fewFrequent, fewRecent);
    }

}
