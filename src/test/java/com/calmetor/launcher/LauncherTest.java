package com.calmetor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import unnamed.BadgeKey;
import unnamed.BadgeType;
import unnamed.LauncherPreferences;
import unnamed.StorageUtils;

/**
 * One test per job of the launcher's start, each through Launcher as the app runs it:
 * the activity controller starts it on the DeviceApps stand-in and the model loads from the real
 * provider.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceApps.install(app);
    }

    /** The first start binds the screens and dock, opens on the apps, closes its dialog. */
    @Test
    public void firstStartShowsAppsAndDockAndClosesLoadingDialog() {
        Launcher launcher = HomeScreenHarness.start().get();

        assertNull(Launcher.getLoadingDialog(launcher));
        assertFalse(Launcher.isNeedsReload(launcher));
        String shown = HomeScreenHarness.allTitles(launcher).toString();
        assertTrue(shown, shown.contains("\"Notes\""));
        assertTrue(shown, shown.contains("\"Weather\""));
        List<String> dock = HomeScreenHarness.items(launcher.getDockbar());
        assertTrue(dock.toString(), dock.toString().contains("\"Phone\""));
        // It opens on the default screen, the one that holds the apps.
        unnamed.TouchDispatcher workspace = launcher.getWorkspaceView();
        View notes = HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES);
        assertEquals(workspace.indexOfChild((View) notes.getParent()), workspace.getCurrentScreen());
        assertEquals(launcher.getWorkspaceView().getDefaultScreen(), workspace.getCurrentScreen());
    }

    /** The start leaves a .nomedia marker file in the launcher's folder on the card. */
    @Test
    public void startCreatesTheNoMediaMarkerFile() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeScreenHarness.start();
        File marker = new File(StorageUtils.getAppPath(".nomedia"));
        for (int i = 0; i < 100 && !marker.isFile(); i++) {
            Thread.sleep(20);
        }
        assertTrue(marker.isFile());
    }

    /** Tapping an icon starts its app and the launch is written to the provider. */
    @Test
    public void tapOnIconLaunchesAppAndRecordsLaunch() {
        Launcher launcher = HomeScreenHarness.start().get();
        View notes = HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES);
        assertNotNull(notes);

        notes.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceApps.NOTES, started.getComponent());
        assertEquals(1, waitForLaunchCount(DeviceApps.NOTES));
    }

    /** A swipe pages the workspace, the indicator follows, a dot jumps back; loops when set. */
    @Test
    public void swipePagesAndIndicatorFollowsAndLoops() {
        ActivityController<Launcher> controller = HomeScreenHarness.start();
        Launcher launcher = controller.get();
        unnamed.TouchDispatcher workspace = launcher.getWorkspaceView();
        assertTrue(workspace.getChildCount() > 1);
        workspace.setCurrentScreen(0);
        idle();

        swipe(workspace, 0.8f, 0.2f);
        assertEquals(1, workspace.getCurrentScreen());
        assertEquals(1, com.calmetor.launcher.ui.components.indicator.ScreenIndicator
                .getCurrentIndex(launcher.getScreenIndicator()));

        // The indicator draws the dots in one view; a tap on the first dot's place jumps there.
        View dots = launcher.getScreenIndicator().getChildAt(0);
        tap(dots, dots.getWidth() / (2f * workspace.getChildCount()), dots.getHeight() / 2f);
        settle(workspace);
        assertEquals(0, workspace.getCurrentScreen());

        // The first start turns looping off; set on (as in the settings), it applies on resume.
        swipe(workspace, 0.2f, 0.8f);
        assertEquals(0, workspace.getCurrentScreen());
        LauncherPreferences.setScreenLooping(app, true);
        controller.pause().resume();
        swipe(workspace, 0.2f, 0.8f);
        assertEquals(workspace.getChildCount() - 1, workspace.getCurrentScreen());
    }

    /** HOME while showing returns to the default screen; flag 9 reloads and closes its dialog. */
    @Test
    public void homeReturnsToDefaultScreenAndReloadFlagReloads() {
        ActivityController<Launcher> controller = HomeScreenHarness.start();
        Launcher launcher = controller.get();
        unnamed.TouchDispatcher workspace = launcher.getWorkspaceView();
        int defaultScreen = launcher.getWorkspaceView().getDefaultScreen();
        workspace.setCurrentScreen(defaultScreen == 0 ? 1 : 0);

        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        settle(workspace);
        assertEquals(defaultScreen, workspace.getCurrentScreen());

        controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("flag", 9));
        assertNotNull(Launcher.getLoadingDialog(launcher));
        HomeScreenHarness.waitForLoad(launcher);
        assertNull(Launcher.getLoadingDialog(launcher));
        assertTrue(HomeScreenHarness.allTitles(launcher).toString().contains("\"Notes\""));
    }

    /** Unread messages from the SMS provider become the badge of the messaging icon. */
    @Test
    public void unreadMessagesBadgeTheMessagingIcon() {
        Robolectric.setupContentProvider(UnreadSms.class, "sms");
        Launcher launcher = HomeScreenHarness.start().get();
        BadgeKey mms = new BadgeKey(BadgeType.MMS, null);

        for (int i = 0; i < 50 && launcher.getModel().keyCounts.get(mms) == null; i++) {
            idle();
            SystemClock.sleep(10);
        }

        assertEquals(Integer.valueOf(2), launcher.getModel().keyCounts.get(mms));
        View messaging = HomeScreenHarness.findShortcutView(launcher, DeviceApps.MESSAGING);
        assertNotNull(messaging);
        assertEquals(Integer.valueOf(2), launcher.getBadgeCountFor(((unnamed.AppShortcut) messaging.getTag()).intent));
    }

    /** With the home screen locked, a long press shows the notice and starts no drag. */
    @Test
    public void lockedHomeScreenLongPressShowsNoticeInsteadOfDrag() {
        Launcher launcher = HomeScreenHarness.start().get();
        // Set after the first start, which writes the default (unlocked).
        LauncherPreferences.setLockDesktop(app, true);
        View notes = HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES);

        longPress(launcher, notes);

        assertFalse(launcher.getDragController().isDragging());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(102));
    }

    private int waitForLaunchCount(android.content.ComponentName cn) {
        for (int i = 0; i < 100; i++) {
            idle();
            try (Cursor c = app.getContentResolver().query(DeviceApps.favorites(),
                    new String[]{"intent", "called_num"}, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    String intent = c.getString(0);
                    if (intent != null && intent.contains(cn.getPackageName() + "/") && c.getInt(1) > 0) {
                        return c.getInt(1);
                    }
                }
            }
            SystemClock.sleep(10);
        }
        return 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets a page scroll run out: Robolectric draws no frames, so computeScroll is driven here. */
    private static void settle(View workspace) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        workspace.computeScroll();
        workspace.computeScroll();
    }

    /** A finger held on the item's screen over the view until the long-press timeout passes. */
    private static void longPress(Launcher launcher, View view) {
        launcher.getWorkspaceView().setCurrentScreen(((unnamed.ListItem) view.getTag()).screen);
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = launcher.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A horizontal drag across the view's middle, from and to fractions of its width. */
    private static void swipe(View view, float from, float to) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x0 = view.getWidth() * from;
        float x1 = view.getWidth() * to;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x1, y, 0));
        settle(view);
    }

    /** The SMS provider of the device stand-in: two unread messages in the inbox. */
    public static class UnreadSms extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            if ("/inbox".equals(uri.getPath()) && args != null && "0".equals(args[0])) {
                cursor.addRow(new Object[]{1});
                cursor.addRow(new Object[]{2});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
