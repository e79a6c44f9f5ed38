package com.calmetor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;

import com.calmetor.launcher.features.folder.IntegrateFolder;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppShortcut;
import unnamed.FolderChild;
import unnamed.FolderIntents;
import unnamed.ItemPosition;
import unnamed.UserFolder2;
import unnamed.WorkItem;

/**
 * One test per job of issue 8, through the launcher started by HomeScreenHarness on the DeviceApps
 * stand-in. Job 4's sort orders are in FolderOrderTest, the category rules in CategoryRefreshTest
 * and AppCategoryFetcherTest.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderJobsTest {
    private Application app;
    private Launcher launcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceApps.install(app);
        launcher = HomeScreenHarness.start().get();
    }

    private AppShortcut shortcut(android.content.ComponentName cn) {
        return (AppShortcut) HomeScreenHarness.findShortcutView(launcher, cn).getTag();
    }

    private UserFolder2 folderOf(android.content.ComponentName... apps) {
        List<FolderChild> children = new ArrayList<>();
        for (android.content.ComponentName cn : apps) {
            children.add(shortcut(cn));
        }
        UserFolderIcon icon = launcher.createFolderIcon("Folder", null, -1, children,
                launcher.getWorkspaceView().getCurrentScreen(), 3, 3);
        ShadowLooper.idleMainLooper();
        return (UserFolder2) icon.info;
    }

    /** Job 1: a folder dropped on a folder asks, and on yes the two merge into the target. */
    @Test
    public void folderDroppedOnFolderMergesAfterConfirmation() {
        UserFolder2 target = folderOf(DeviceApps.NOTES);
        UserFolder2 source = folderOf(DeviceApps.WEATHER);
        ItemPosition drop = new ItemPosition();
        drop.tag = source;

        target.getFolderIcon().bindIcon(drop);
        ShadowLooper.idleMainLooper();
        // The launcher's own alert dialog: button2 is its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(unnamed.IdRes.button2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, target.getItems().size());
        assertNull(launcher.getFolderById(source.id));
    }

    /** Job 2: tapping a folder icon opens the integrated folder; back closes it. */
    @Test
    public void tapOpensFolderAndBackClosesIt() {
        UserFolder2 folder = folderOf(DeviceApps.NOTES, DeviceApps.WEATHER);

        folder.getFolderIcon().performClick();
        ShadowLooper.idleMainLooper();
        WorkItem open = launcher.getOpenFolder();
        assertTrue(open instanceof IntegrateFolder);
        assertEquals(folder, open.getFolder());

        launcher.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(launcher.getOpenFolder());
    }

    /** Job 3: renaming the open folder stores the new title, cut at the length limit with a toast. */
    @Test
    public void renameStoresTitle() {
        UserFolder2 folder = folderOf(DeviceApps.NOTES, DeviceApps.WEATHER);
        launcher.openFolder(folder, 1);
        IntegrateFolder open = (IntegrateFolder) launcher.getOpenFolder();

        IntegrateFolder.startRenameOf(open);
        android.widget.EditText editor = IntegrateFolder.getTitleEditor(open);
        editor.setText("Daily");
        // the name stops at R.integer.b (20) characters; typing on warns once
        editor.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        editor.append("x");
        IntegrateFolder.finishRenameOf(open);

        assertEquals("DailyABCDEFGHIJKLMNO", folder.getKey());
        assertEquals(launcher.getString(R.string.c0), ShadowToast.getTextOfLatestToast());
    }

    /** Job 4: "Sort by name" in the open folder's menu orders its apps by title. */
    @Test
    public void menuSortsByName() {
        UserFolder2 folder = folderOf(DeviceApps.WEATHER, DeviceApps.NOTES, DeviceApps.CAMERA);
        launcher.openFolder(folder, 1);
        ShadowLooper.idleMainLooper();
        IntegrateFolder open = (IntegrateFolder) launcher.getOpenFolder();

        open.onMenuKey();
        android.view.ViewGroup menu = (android.view.ViewGroup) IntegrateFolder.getPopup(open).getContentView();
        menu.getChildAt(0).performClick();

        assertEquals(Arrays.asList("Camera", "Notes", "Weather"), Arrays.asList(
                ((AppShortcut) folder.getItems().get(0)).getTitle(), ((AppShortcut) folder.getItems().get(1)).getTitle(),
                ((AppShortcut) folder.getItems().get(2)).getTitle()));
    }

    /** Job 5: a folder whose last app is taken out is deleted. */
    @Test
    public void emptiedFolderIsDeleted() {
        UserFolder2 folder = folderOf(DeviceApps.NOTES, DeviceApps.WEATHER);
        launcher.openFolder(folder, 1);
        WorkItem open = launcher.getOpenFolder();

        open.onItemsRemoved(new ArrayList<Intent>(), new ArrayList<Long>(), new ArrayList<java.io.Serializable>());
        ShadowLooper.idleMainLooper();

        assertNull(launcher.getOpenFolder());
        assertNull(launcher.getFolderById(folder.id));
    }

    /** Job 6: the chooser's answer (request 19) puts the chosen apps into the folder. */
    @Test
    public void chooserResultAddsApps() {
        UserFolder2 folder = folderOf(DeviceApps.NOTES);
        Intent data = new Intent();
        data.putParcelableArrayListExtra("intent_list", new ArrayList<>(Arrays.asList(
                DeviceApps.launchIntent(DeviceApps.NOTES), DeviceApps.launchIntent(DeviceApps.CAMERA))));
        data.putExtra("intent_target", folder.id);

        launcher.onActivityResult(19, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();

        assertEquals(2, folder.getItems().size());
    }

    /** Job 7: with category folders on (the default), a newly installed app goes into its category's folder. */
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
        pm.addIntentFilterForActivity(music, main);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.fromParts("package", music.getPackageName(), null)));
        UserFolder2 folder = null;
        for (int i = 0; i < 100 && folder == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (Object f : Launcher.getItemsById(launcher).values()) {
                if ("Music".equals(((UserFolder2) f).getKey())) {
                    folder = (UserFolder2) f;
                }
            }
        }

        assertNotNull(HomeScreenHarness.allTitles(launcher).toString(), folder);
        assertEquals(music, ((AppShortcut) folder.getItems().get(0)).getComponentName());
    }

    /** Job 8: switching the folder snapshot off leaves the folder icons without previews. */
    @Test
    public void snapshotOffHidesPreviews() {
        FolderIntents.saveSnapshotDisplay(launcher, "1");
        FolderIntents.refreshFolders(launcher);

        assertFalse(FolderIntents.isSnapshotDisplayOn(launcher));
        assertEquals(0, AppContext.CellLayout.maxItems);
        assertNotNull(launcher.getWorkspaceView());
    }
}
