/*
 * Builds the rows of the statistics details list and hands them to the activity through
 * forwardResults. It first waits for the app model to be ready, then pairs each entry with its
 * item. Target "target_all" uses all entries, and any other target uses the most-used entries.
 */
package unnamed;

import android.util.Pair;

import com.calmetor.launcher.App;
import com.calmetor.launcher.support.settings.StatisticsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

class StatisticsLoadTask implements Runnable {

    final StatisticsLoadThread thread;


    StatisticsLoadTask(StatisticsLoadThread thread) {
        this.thread = thread;
    }


    @Override
    public void run() {
        App app = (App)thread.context.getApplicationContext();
        // Polls up to 60 times at 500 ms, about 30 s at most, and forces a reload whenever the
        // model is not loaded. Interrupts are ignored, and once the limit is reached the list is
        // built anyway.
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
        List items = new ArrayList();
        if ("target_all".equals(thread.target)) {
            List<ComponentEntry> all = FolderUtils.getAllEntries(thread.context);
            for (ComponentEntry entry : all) {
                // Entries the model reports as contained are skipped, and so are those it finds no
                // item for.
                if (app.getModel().containsComponent(entry.component)) {
                    continue;
                }
                ItemSource item = app.getModel().findItem(entry.component);
                if (item != null) {
                    items.add(new Pair<>(item, entry));
                }
            }
        } else {
            List<ComponentEntry> entries = FolderUtils.getMostUsedEntries(thread.context);
            for (ComponentEntry entry : entries) {
                if (app.getModel().containsComponent(entry.component)) {
                    continue;
                }
                ItemSource item = app.getModel().findItem(entry.component);
                if (item != null) {
                    items.add(new Pair<>(item, entry));
                }
            }
        }

        StatisticsDetailsActivity.forwardResults(thread.activity, items);
    }

}
