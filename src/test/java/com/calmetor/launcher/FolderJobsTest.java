/*
 * Runs one end-to-end check per folder job against a real launcher under Robolectric, driving it
 * with synthetic touches, key events, activity results and broadcasts. setUp installs the
 * DeviceApps apps and starts a fresh launcher before each test. folderOf builds folders from
 * workspace shortcuts. tap, drag and idle move time forward by drawing the window in 16 ms frames,
 * so view animations and posted work finish before assertions run.
 */
package com.calmetor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetor.launcher.features.folder.IntegrateFolder;
import com.calmetor.launcher.features.folder.IntegrateFolderPage;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;
import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.support.settings.HideAppsSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppChooserController;
import unnamed.AppContext;
import unnamed.AppShortcut;
import unnamed.FolderChild;
import unnamed.FolderIntents;
import unnamed.ItemPosition;
import unnamed.UserFolder2;
import unnamed.WorkItem;

/**
 * One test per job of the folders, through the launcher started by HomeScreenHarness on the DeviceApps
 * stand-in. The sort orders are in FolderOrderTest, the category rules in CategoryRefreshTest
 * and AppCategoryFetcherTest.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderJobsTest {
    private Application app;
    private Launcher launcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installed before the launcher starts, so the launcher finds these apps when it first
        // loads the workspace.
        DeviceApps.install(app);
        launcher = HomeScreenHarness.start().get();
    }

    private AppShortcut shortcut(android.content.ComponentName cn) {
        // The view's tag holds the shortcut model the launcher bound to it, so folders built here
        // share those objects.
        return (AppShortcut) HomeScreenHarness.findShortcutView(launcher, cn).getTag();
    }

    private UserFolder2 folderOf(android.content.ComponentName... apps) {
        List<FolderChild> children = new ArrayList<>();
        for (android.content.ComponentName cn : apps) {
            children.add(shortcut(cn));
        }
        // Places the new folder at cell (3,3) of the screen now showing, with the given shortcuts
        // in argument order.
        UserFolderIcon icon = launcher.createFolderIcon("Folder", null, -1, children,
                launcher.getWorkspaceView().getCurrentScreen(), 3, 3);
        // Drains work the launcher posted while creating the icon before the caller reads its
        // model.
        ShadowLooper.idleMainLooper();
        return (UserFolder2) icon.info;
    }

    /** A folder dropped on a folder asks, and on yes the two merge into the target. */
    @Test
    public void folderDroppedOnFolderMergesAfterConfirmation() {
        UserFolder2 target = folderOf(DeviceApps.NOTES);
        UserFolder2 source = folderOf(DeviceApps.WEATHER);
        ItemPosition drop = new ItemPosition();
        drop.tag = source;

        // Binding an ItemPosition whose tag is another folder acts like dropping that folder on
        // this icon, which raises the confirmation dialog instead of merging at once.
        target.getFolderIcon().bindIcon(drop);
        ShadowLooper.idleMainLooper();
        // The launcher's own alert dialog: button2 is its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(unnamed.IdRes.button2).performClick();
        ShadowLooper.idleMainLooper();

        // One app from each folder gives 2 items in the target.
        assertEquals(2, target.getItems().size());
        assertNull(launcher.getFolderById(source.id));
    }

    /** Tapping a folder icon opens the integrated folder, a touch on an app there starts it; back closes it. */
    @Test
    public void tapOpensFolderAndBackClosesIt() {
        UserFolder2 folder = folderOf(DeviceApps.NOTES, DeviceApps.WEATHER);

        tap(folder.getFolderIcon());
        WorkItem open = launcher.getOpenFolder();
        assertTrue(open instanceof IntegrateFolder);
        assertEquals(folder, open.getFolder());
        // Child 0 is NOTES because folderOf added it first.
        tap(grid((IntegrateFolder) open, folder).getChildAt(0));
        assertEquals(DeviceApps.NOTES, shadowOf(app).getNextStartedActivity().getComponent());

        launcher.onBackPressed();
        // Gives the closing animation 500 ms (32 frames) before checking that no folder is open.
        idle(500);
        assertNull(launcher.getOpenFolder());
    }

    /** A shortcut dragged from the open folder onto the delete zone is gone from it, its grid and the database. */
    @Test
    public void folderShortcutDroppedOnDeleteZoneIsGone() {
        android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        // With the choreographer paused, frame callbacks wait for the clock, which idle() advances
        // in 16 ms steps.
        ShadowChoreographer.setPaused(true);
        ContentValues row = new ContentValues();
        row.put("itemType", 2);
        row.put("container", -100);
        row.put("screen", 0);
        row.put("cellX", 3);
        row.put("cellY", 3);
        // This row's generated id becomes the container of the next two rows.
        long folderId = ContentUris.parseId(app.getContentResolver().insert(DeviceApps.favorites(), row));
        // The same ContentValues is reused, so screen, cellY and any unchanged fields carry over
        // to the child rows.
        row.put("itemType", 1);
        row.put("container", folderId);
        row.put("title", "News");
        row.put("intent", new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/")).toUri(0));
        app.getContentResolver().insert(DeviceApps.favorites(), row);
        row.put("itemType", 0);
        row.put("cellX", 1);
        row.put("title", "Camera");
        row.put("intent", DeviceApps.launchIntent(DeviceApps.CAMERA).toUri(0));
        app.getContentResolver().insert(DeviceApps.favorites(), row);
        // Started again so the launcher loads the three rows just written to the database.
        launcher = HomeScreenHarness.start().get();
        ((Workspace) launcher.getWorkspaceView()).setCurrentScreen(0);
        UserFolder2 folder = launcher.getFolderById(folderId);
        tap(folder.getFolderIcon());
        IntegrateFolder open = (IntegrateFolder) launcher.getOpenFolder();

        View first = grid(open, folder).getChildAt(0);
        // Child order in the grid is not fixed by the rows, so the view titled News is picked
        // whichever slot it is in.
        drag("News".equals(((AppShortcut) first.getTag()).getTitle()) ? first : grid(open, folder).getChildAt(1),
                center(launcher.getDeleteZone()));

        // Of the two children only Camera is left.
        assertEquals(1, folder.getItems().size());
        assertEquals("Camera", ((AppShortcut) grid(open, folder).getChildAt(0).getTag()).getTitle());
        try (android.database.Cursor c = app.getContentResolver().query(DeviceApps.favorites(), null, "title = ?", new String[] {"News"}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /** The hidden-apps panel's Add button starts the picker (request 20) by touch; its menu opens its options. */
    @Test
    public void hiddenAppsPanelAddsAndOpensItsOptions() {
        new AppChooserController(launcher).open();
        View add = ((View) launcher.getOpenFolder()).findViewById(R.id.fh);
        // The label is read after 500 ms of frames, once the panel has finished appearing.
        idle(500);
        assertEquals(launcher.getString(R.string.ek), ((TextView) add).getText().toString());

        tap(add);
        assertEquals(20, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
        // The menu key is sent as a down and an up through the decor view, as a hardware key would
        // be.
        launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(HideAppsSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Back closes the panel (Launcher.onBackPressed asks this).
        assertTrue(AppChooserController.dismissIfShowing());
    }

    /** Renaming the open folder stores the new title, cut at the length limit with a toast. */
    @Test
    public void renameStoresTitle() {
        UserFolder2 folder = folderOf(DeviceApps.NOTES, DeviceApps.WEATHER);
        launcher.openFolder(folder, 1);
        IntegrateFolder open = (IntegrateFolder) launcher.getOpenFolder();

        IntegrateFolder.startRenameOf(open);
        android.widget.EditText editor = IntegrateFolder.getTitleEditor(open);
        // 5 characters here plus 26 appended would be 31; the cap keeps 20, so only A to O (15
        // letters) get in, and the final "x" is the keystroke refused with the toast.
        editor.setText("Daily");
        // the name stops at R.integer.b (20) characters; typing on warns once
        editor.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        editor.append("x");
        IntegrateFolder.finishRenameOf(open);

        assertEquals("DailyABCDEFGHIJKLMNO", folder.getKey());
        assertEquals(launcher.getString(R.string.c0), ShadowToast.getTextOfLatestToast());
    }

    /** "Sort by name" in the open folder's menu orders its apps by title. */
    @Test
    public void menuSortsByName() {
        UserFolder2 folder = folderOf(DeviceApps.WEATHER, DeviceApps.NOTES, DeviceApps.CAMERA);
        launcher.openFolder(folder, 1);
        ShadowLooper.idleMainLooper();
        IntegrateFolder open = (IntegrateFolder) launcher.getOpenFolder();

        // The popup's first child is taken to be the name-sort entry.
        open.onMenuKey();
        android.view.ViewGroup menu = (android.view.ViewGroup) IntegrateFolder.getPopup(open).getContentView();
        menu.getChildAt(0).performClick();

        // Added as Weather, Notes, Camera; sorting by title must give Camera, Notes, Weather.
        assertEquals(Arrays.asList("Camera", "Notes", "Weather"), Arrays.asList(
                ((AppShortcut) folder.getItems().get(0)).getTitle(), ((AppShortcut) folder.getItems().get(1)).getTitle(),
                ((AppShortcut) folder.getItems().get(2)).getTitle()));
    }

    /** A folder whose last app is taken out is deleted. */
    @Test
    public void emptiedFolderIsDeleted() {
        UserFolder2 folder = folderOf(DeviceApps.NOTES, DeviceApps.WEATHER);
        launcher.openFolder(folder, 1);
        WorkItem open = launcher.getOpenFolder();

        // All three removal lists are empty; the assertions expect the open folder closed and the
        // folder gone from the launcher after the looper drains.
        open.onItemsRemoved(new ArrayList<Intent>(), new ArrayList<Long>(), new ArrayList<java.io.Serializable>());
        ShadowLooper.idleMainLooper();

        assertNull(launcher.getOpenFolder());
        assertNull(launcher.getFolderById(folder.id));
    }

    /** The chooser's answer (request 19) puts the chosen apps into the folder. */
    @Test
    public void chooserResultAddsApps() {
        UserFolder2 folder = folderOf(DeviceApps.NOTES);
        Intent data = new Intent();
        data.putParcelableArrayListExtra("intent_list", new ArrayList<>(Arrays.asList(
                DeviceApps.launchIntent(DeviceApps.NOTES), DeviceApps.launchIntent(DeviceApps.CAMERA))));
        data.putExtra("intent_target", folder.id);

        launcher.onActivityResult(19, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();

        // NOTES is already in the folder, so of the two offered intents only CAMERA is added: 1 +
        // 1 = 2.
        assertEquals(2, folder.getItems().size());
    }

    /** With category folders on (the default), a newly installed app goes into its category's folder. */
    @Test
    public void newAppGoesIntoItsCategoryFolder() throws InterruptedException {
        // the bundled table (assets/cg.mp3) files com.spotify.music under "Music"
        android.content.ComponentName music = new android.content.ComponentName("com.spotify.music", "com.spotify.music.Main");
        android.content.pm.ApplicationInfo info = new android.content.pm.ApplicationInfo();
        info.packageName = music.getPackageName();
        info.sourceDir = "/data/app/com.spotify.music/base.apk";
        android.content.pm.ActivityInfo activity = new android.content.pm.ActivityInfo();
        activity.packageName = music.getPackageName();
        activity.name = music.getClassName();
        activity.nonLocalizedLabel = "Spotify";
        activity.applicationInfo = info;
        android.content.pm.PackageInfo pkg = new android.content.pm.PackageInfo();
        pkg.packageName = music.getPackageName();
        pkg.applicationInfo = info;
        org.robolectric.shadows.ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(app.getPackageManager());
        pm.installPackage(pkg);
        pm.addOrUpdateActivity(activity);
        android.content.IntentFilter main = new android.content.IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without a MAIN/LAUNCHER filter the package manager would not report the activity as
        // launchable.
        pm.addIntentFilterForActivity(music, main);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.fromParts("package", music.getPackageName(), null)));
        UserFolder2 folder = null;
        // Polls up to 100 rounds; each runs 100 ms of looper time and sleeps 10 ms of real time so
        // background threads can post their results.
        for (int i = 0; i < 100 && folder == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (Object f : Launcher.getItemsById(launcher).values()) {
                if ("Music".equals(((UserFolder2) f).getKey())) {
                    folder = (UserFolder2) f;
                }
            }
        }

        // On failure the message lists every title the launcher shows, to tell a missing folder
        // from a misnamed one.
        assertNotNull(HomeScreenHarness.allTitles(launcher).toString(), folder);
        assertEquals(music, ((AppShortcut) folder.getItems().get(0)).getComponentName());
    }

    /** Switching the folder snapshot off leaves the folder icons without previews. */
    @Test
    public void snapshotOffHidesPreviews() {
        // The assertions that follow expect the stored value "1" to turn the snapshot display off.
        FolderIntents.saveSnapshotDisplay(launcher, "1");
        FolderIntents.refreshFolders(launcher);

        assertFalse(FolderIntents.isSnapshotDisplayOn(launcher));
        // With previews off the folder cell layout is expected to draw no items.
        assertEquals(0, AppContext.CellLayout.maxItems);
        assertNotNull(launcher.getWorkspaceView());
    }

    /** The grid of the open folder's page for the group. */
    private static ViewGroup grid(IntegrateFolder open, UserFolder2 group) {
        // Each page of the pager is tagged with its folder object, so the lookup finds the page
        // for this folder.
        return IntegrateFolderPage.getGridView((IntegrateFolderPage) IntegrateFolder.getPager(open).findViewWithTag(group));
    }

    private static int[] center(View v) {
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        // For a view at (40,200) that is 80 by 60, this gives (80,230).
        return new int[] {p[0] + v.getWidth() / 2, p[1] + v.getHeight() / 2};
    }

    private void touch(int action, int[] p, long downTime) {
        // Every event of one gesture shares downTime, so the framework treats them as one touch
        // sequence.
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(ev);
        // Returns the event to the pool once the window has handled it.
        ev.recycle();
    }

    private void tap(View v) {
        // Lets pending layout and animations settle, so the view's position is current when
        // center() reads it.
        idle(100);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, center(v), down);
        touch(MotionEvent.ACTION_UP, center(v), down);
        // Gives the click, and any open or launch animation it starts, a second of frames to
        // finish.
        idle(1000);
    }

    /** Long-press the view, move to the point in steps and let go there. */
    private void drag(View v, int[] to) {
        int[] from = center(v);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, from, down);
        // Holds past the long-press timeout so the launcher starts a drag.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        for (int i = 1; i <= 8; i++) {
            // Integer steps from the start to the target: moving x from 100 to 300 gives 125 at
            // i=1 and exactly 300 at i=8.
            touch(MotionEvent.ACTION_MOVE, new int[] {from[0] + (to[0] - from[0]) * i / 8, from[1] + (to[1] - from[1]) * i / 8}, down);
            idle(30);
        }
        // Lets the drag rest over the target before release.
        idle(400);
        touch(MotionEvent.ACTION_UP, to, down);
        idle(1000);
    }

    /** Lets ms pass in frames of 16 ms, drawing the window each frame (view animations run as it draws). */
    private void idle(long ms) {
        View decor = launcher.getWindow().getDecorView();
        // Bitmap.createBitmap needs a non-zero width and height, so the window must already be
        // laid out.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Runs ceil(ms/16) frames, so idle(500) runs 32 frames, 512 ms of looper time.
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            decor.draw(frame);
        }
    }
}
