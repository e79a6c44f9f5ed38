/*
 * Seeds the launcher's settings provider with launch counts and last-launch times for four fake
 * launcher activities, hides one of them through the hide-list provider, then reloads the app
 * model and waits until it reports ready. It then opens the statistics details screen twice with
 * different extra_target values. shown() builds that activity, checks its title, waits for the
 * list adapter and reads back the component of each row, so each assertion compares row order
 * against the recorded numbers.
 */
package com.calmetor.launcher.support.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentEntry;
import unnamed.HideAppsContract;
import unnamed.SettingsUris;

/**
 * Statistics: the details list shows the launched apps most used first ("Most used") or most
 * recent first ("Recently used"), without the hidden ones, under a title that says which.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Application context used by both helpers; the fake apps and their records go into its
     * package manager and content resolver.
     */
    private final Context app = App.getInstance();

    /**
     * Makes pkg/pkg.Main resolvable as a MAIN/LAUNCHER activity in the shadow package manager,
     * then inserts a matching row whose intent URI names it, with launches stored as called_num
     * and lastLaunch as last_called_time; returns the component so rows can be compared against
     * it.
     */
    private ComponentName installAndRecord(String pkg, int launches, long lastLaunch) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
        ContentValues values = new ContentValues();
        values.put("itemType", 0);
        values.put("container", -100);
        values.put("screen", 0);
        values.put("title", pkg);
        values.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn).toUri(0));
        values.put("called_num", launches);
        values.put("last_called_time", lastLaunch);
        app.getContentResolver().insert(SettingsUris.getBaseUri(app, false), values);
        return cn;
    }

    private static List<ComponentName> shown(String target, String title) throws InterruptedException {
        StatisticsDetailsActivity details = Robolectric.buildActivity(StatisticsDetailsActivity.class,
                new Intent().putExtra("extra_target", target)).setup().get();
        assertEquals(title, details.getTitle().toString());
        ListView list = (ListView) details.findViewById(R.id.f5);
        // The adapter can still be null right after setup, so this polls up to 100 times, 50 ms
        // apart (about 5 seconds), and runs queued main-looper work between tries.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            SettingsTestSupport.idle();
        }
        List<ComponentName> rows = new ArrayList<ComponentName>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a Pair whose second element carries the component; the first
            // element is not read.
            @SuppressWarnings("unchecked")
            Pair<?, ComponentEntry> row = (Pair<?, ComponentEntry>) adapter.getItem(i);
            rows.add(row.second.component);
        }
        return rows;
    }

    @Test
    public void detailsListMostUsedOrMostRecentFirstWithoutHiddenApps() throws Exception {
        // Every existing row is cleared first, so only the four records below take part in the
        // ordering.
        app.getContentResolver().delete(SettingsUris.getBaseUri(app, false), null, null);
        ComponentName a = installAndRecord("org.example.a", 5, 3000L);
        ComponentName b = installAndRecord("org.example.b", 9, 1000L);
        ComponentName c = installAndRecord("org.example.c", 1, 2000L);
        // This record has the highest count (20) and the latest time (4000), so it would head both
        // lists if hiding did not remove it.
        ComponentName hidden = installAndRecord("org.example.h", 20, 4000L);
        ContentValues hide = new ContentValues();
        hide.put("intent", hidden.flattenToString());
        app.getContentResolver().insert(HideAppsContract.getHideListUri(false), hide);

        // The model is reloaded after the inserts so it picks up the new rows; ready is polled the
        // same way as the adapter.
        App.getInstance().getModel().forceReload(app);
        for (int i = 0; i < 100 && !App.getInstance().getModel().ready; i++) {
            Thread.sleep(50);
            SettingsTestSupport.idle();
        }
        assertTrue(App.getInstance().getModel().ready);

        List<ComponentName> today = shown("target_today", "Most used");
        // Ordered by called_num: b 9, a 5, c 1; h with 20 is hidden and absent.
        assertEquals(java.util.Arrays.asList(b, a, c), today);
        List<ComponentName> all = shown("target_all", "Recently used");
        // Ordered by last_called_time: a 3000, c 2000, b 1000; only the first three rows are
        // compared.
        assertEquals(java.util.Arrays.asList(a, c, b), all.subList(0, 3));
    }
}
