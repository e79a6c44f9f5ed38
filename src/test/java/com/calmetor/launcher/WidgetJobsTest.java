/*
 * Checks the launcher's widget features under Robolectric, each test starting the home screen
 * through HomeScreenHarness after DeviceApps has installed its apps. The tests cover adding an app
 * widget and the clock from the picker and getting them back after a restart, the clock's taps and
 * zone changes, the booster, the all-apps and settings items, and widget receivers that follow
 * pause and resume. RecordingWidgetHost replaces AppWidgetHost.deleteAppWidgetId so that returned
 * ids land in a shared static list, which setUp empties. installWidgetProvider registers one
 * weather provider and the system bind screen; pick drives the widget picker dialog, and find and
 * findAppWidget locate placed items.
 */
package com.calmetor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AllAppsWidget;
import unnamed.AppWidgetItem;
import unnamed.ClockWidget;
import unnamed.ItemInfo;
import unnamed.ItemInfoFactory;
import unnamed.SearchPopupManager;
import unnamed.TaskManagerView;
import unnamed.WidgetSettingsView;

/**
 * One test per job of the widgets, each from the launcher's start (HomeScreenHarness,
 * DeviceApps: the launcher helper's test stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetJobsTest.RecordingWidgetHost.class)
public class WidgetJobsTest {

    /** The widget host as Robolectric gives it, plus a record of the ids given back. */
    @Implements(AppWidgetHost.class)
    public static class RecordingWidgetHost extends ShadowAppWidgetHost {
        /**
         * Static, because the shadow instance is made by Robolectric while the test reads from
         * outside; synchronized, because ids are given back on a thread of their own while the
         * test polls.
         */
        static final List<Integer> deleted = java.util.Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            // Only records the id, so the test can check which id was given back.
            deleted.add(appWidgetId);
        }
    }

    /**
     * The single provider used by every app-widget test; its package and class fill both the
     * provider and its receiver info.
     */
    private static final ComponentName WEATHER_WIDGET =
            new ComponentName("com.example.weather", "com.example.weather.NowWidget");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceApps.install(app);
        // The list outlives each test, so it is emptied before every one.
        RecordingWidgetHost.deleted.clear();
    }

    private void installWidgetProvider() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = WEATHER_WIDGET;
        info.label = "Weather now";
        // what loadLabel reads on a device: the provider's receiver info
        info.providerInfo = new android.content.pm.ActivityInfo();
        info.providerInfo.packageName = WEATHER_WIDGET.getPackageName();
        info.providerInfo.name = WEATHER_WIDGET.getClassName();
        info.providerInfo.nonLocalizedLabel = "Weather now";
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = WEATHER_WIDGET.getPackageName();
        info.minWidth = 150;
        info.minHeight = 70;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        // Lets binding succeed without a permission step.
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        // the launcher's own picker is used only when the system's bind screen exists
        ComponentName bind = new ComponentName("com.android.settings", "com.android.settings.AllowBindAppWidgetActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // An activity answering ACTION_APPWIDGET_BIND in the default category, so a query for the
        // bind screen finds one.
        pm.addActivityIfNotPresent(bind);
        IntentFilter filter = new IntentFilter(AppWidgetManager.ACTION_APPWIDGET_BIND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(bind, filter);
    }

    /** Opens the menu's widget picker and taps the entry with this label. */
    private static void pick(Launcher launcher, String label) {
        // showWidgetPicker opens a dialog; the latest dialog shown is taken as the picker.
        launcher.showWidgetPicker();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        assertNotNull(list);
        // Each row is built fresh from the adapter and read as a TextView; the first exact label
        // match is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((android.widget.TextView) row).getText().toString())) {
                list.performItemClick(row, i, i);
                // 500 ms of looper time lets binding and placement finish before the caller
                // checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no picker entry " + label);
    }

    /**
     * Depth-first search for the first ListView, shown or not, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first of the launcher's item views (Launcher.getItemViews) of the type, or null.
     */
    private static <T extends View> T find(Launcher launcher, Class<T> type) {
        for (Object view : Launcher.getItemViews(launcher)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /**
     * Scans only the direct children of each workspace screen for one tagged with an AppWidgetItem
     * and returns that tag, or null.
     */
    private static AppWidgetItem findAppWidget(Launcher launcher) {
        ViewGroup workspace = launcher.getWorkspaceView();
        for (int s = 0; s < workspace.getChildCount(); s++) {
            ViewGroup screen = (ViewGroup) workspace.getChildAt(s);
            for (int i = 0; i < screen.getChildCount(); i++) {
                if (screen.getChildAt(i).getTag() instanceof AppWidgetItem) {
                    return (AppWidgetItem) screen.getChildAt(i).getTag();
                }
            }
        }
        return null;
    }

    /** An app widget and a built-in widget are added from the picker and kept. */
    @Test
    public void pickerAddsAnAppWidgetAndTheClockAndBothComeBackAfterARestart() {
        installWidgetProvider();
        ActivityController<Launcher> controller = HomeScreenHarness.start();
        pick(controller.get(), "Weather now");
        pick(controller.get(), "Clock");
        // The titles are read as text: the app widget shows as "app widget #…" and the clock as
        // widget "Clock".
        String shown = HomeScreenHarness.allTitles(controller.get()).toString();
        assertTrue(shown, shown.contains("app widget #"));
        assertTrue(shown, shown.contains("widget \"Clock\""));

        // A full destroy and a fresh start make the launcher reload both items; a non-null
        // hostView shows the app widget was attached again.
        controller.pause().stop().destroy();
        Launcher again = HomeScreenHarness.start().get();
        shown = HomeScreenHarness.allTitles(again).toString();
        assertTrue(shown, shown.contains("app widget #"));
        assertTrue(shown, shown.contains("widget \"Clock\""));
        assertNotNull(findAppWidget(again).hostView);
    }

    /** The clock's time opens the alarms, its date the calendar and follows the zone. */
    @Test
    public void clockTimeOpensAlarmsAndDateOpensCalendar() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName alarms = new ComponentName("com.example.clock", "com.example.clock.Alarms");
        pm.addActivityIfNotPresent(alarms);
        IntentFilter filter = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Alarms and calendar activities are registered so both clock taps have a target to start.
        pm.addIntentFilterForActivity(alarms, filter);
        ComponentName calendar = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
        pm.addActivityIfNotPresent(calendar);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The old zone is kept to be put back later; the launcher starts in Etc/GMT+12, which is
        // UTC−12 because Etc names invert the sign.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Etc/GMT+12"));

        Launcher launcher = HomeScreenHarness.start().get();
        launcher.placeOnCurrentPage(ItemInfo.findInfo(launcher, ItemInfo.CLOCK_ID));
        ClockWidget clock = find(launcher, ClockWidget.class);
        assertNotNull(clock);

        // The R.id.clock_hour view must start ACTION_SHOW_ALARMS and the R.id.clock_date view the
        // calendar activity.
        clock.findViewById(R.id.clock_hour).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
        clock.findViewById(R.id.clock_date).performClick();
        assertEquals(calendar, shadowOf(app).getNextStartedActivity().getComponent());

        // 26 hours ahead: always another day
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Etc/GMT-14"));
        // The zone-change broadcast has the clock redraw its date in the new zone.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected date uses the clock's own format string while UTC+14 is still the default;
        // UTC+14 is 26 hours from UTC−12, so the date always differs from the one the clock showed
        // at start.
        String today = new java.text.SimpleDateFormat(app.getString(R.string.clock_date_format)).format(new java.util.Date());
        java.util.TimeZone.setDefault(zone);
        assertEquals(today, ((android.widget.TextView) clock.findViewById(R.id.clock_date)).getText().toString());
    }

    /** A tap on the booster ends background apps outside the whitelist and shows the result. */
    @Test
    public void boosterTapEndsBackgroundAppsAndShowsTheResult() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.uid = 10123;
        // A package with uid 10123, the background app the booster is expected to end.
        shadowOf(app.getPackageManager()).installPackage(game);

        Launcher launcher = HomeScreenHarness.start().get();
        // The booster is placed by the id held in R.integer.g.
        launcher.placeOnCurrentPage(ItemInfoFactory.findById(launcher, launcher.getResources().getInteger(R.integer.g)));
        TaskManagerView booster = find(launcher, TaskManagerView.class);
        assertNotNull(booster);

        // The first child is the tap target.
        booster.getChildAt(0).performClick();
        // the boost animation (ring and flying icons) steps with each drawn frame: draw the window
        // as the display would
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        // Up to 500 rounds of 20 ms looper time, 10 seconds in all, stopping once a popup window
        // appears.
        for (int i = 0; i < 500 && shadowOf(app).getLatestPopupWindow() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            launcher.getWindow().getDecorView().draw(canvas);
        }
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // getBackgroundPackage reports the package last passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertNotNull(shadowOf(app).getLatestPopupWindow());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** The all-apps item opens the list; the settings item opens settings (request 24). */
    @Test
    public void allAppsItemOpensTheListAndSettingsItemOpensSettings() {
        // the default dock (DockbarShortcuts.getDefaultShortcuts) holds no all-apps item: place one
        Launcher launcher = HomeScreenHarness.start().get();
        launcher.placeOnCurrentPage(ItemInfoFactory.findById(launcher, launcher.getResources().getInteger(R.integer.allapps_widget_id)));
        AllAppsWidget allApps = find(launcher, AllAppsWidget.class);
        assertNotNull(allApps);
        // A tap on the all-apps item shows the search popup; dismissAll closes it before the
        // settings half.
        allApps.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SearchPopupManager.isShowing());
        SearchPopupManager.dismissAll();

        launcher.placeOnCurrentPage(ItemInfoFactory.findById(launcher, launcher.getResources().getInteger(R.integer.h)));
        WidgetSettingsView settings = find(launcher, WidgetSettingsView.class);
        settings.performClick();
        // The settings item must start WorkspaceSettingsActivity for a result with request code
        // 24.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(24, started.requestCode);
        assertEquals("com.calmetor.launcher.support.settings.WorkspaceSettingsActivity",
                started.intent.getComponent().getClassName());
    }

    /** Widgets stop with the launcher and start again; a removed widget gives its id back. */
    @Test
    public void widgetsPauseAndResumeWithTheLauncherAndARemovedWidgetsIdIsDeleted() throws InterruptedException {
        installWidgetProvider();
        ActivityController<Launcher> controller = HomeScreenHarness.start();
        Launcher launcher = controller.get();
        launcher.placeOnCurrentPage(ItemInfo.findInfo(launcher, ItemInfo.CLOCK_ID));
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        // Placing the clock registers a receiver for ACTION_TIME_TICK.
        assertTrue(!shadowOf(app).getReceiversForIntent(tick).isEmpty());

        // Pausing unregisters the receiver and resuming registers it again; each idle lets posted
        // work run before the check.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getReceiversForIntent(tick).isEmpty());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!shadowOf(app).getReceiversForIntent(tick).isEmpty());

        pick(launcher, "Weather now");
        AppWidgetItem widget = findAppWidget(launcher);
        launcher.deleteWidget(widget);
        // the id is given back on a thread of its own (WidgetDeleteThread)
        for (int i = 0; i < 200 && RecordingWidgetHost.deleted.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The first id given back has to be the removed widget's own appWidgetId.
        assertEquals(Integer.valueOf(widget.appWidgetId), RecordingWidgetHost.deleted.get(0));
    }
}
