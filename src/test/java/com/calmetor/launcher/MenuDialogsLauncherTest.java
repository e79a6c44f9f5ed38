package com.calmetor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetor.launcher.service.WallpaperService;
import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;
import com.calmetor.launcher.ui.components.menu.MenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppShortcut;
import unnamed.FolderLinkRunnable;
import unnamed.IdRes;
import unnamed.UserFolder2;

/**
 * Launcher menu, wallpaper picker, tips and rating from the
 * launcher's start (HomeScreenHarness, DeviceApps).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogsLauncherTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceApps.install(app);
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A vertical drag on the home screen from fromY to toY, released at toY. */
    private static void drag(Launcher launcher, float fromY, float toY) {
        View root = launcher.getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, toY, 0));
        idle(500);
    }

    /** A pull-up on the screens from just above the dock (whose height follows the icon size). */
    private static void pullUp(Launcher launcher) {
        int[] dock = new int[2];
        launcher.getBottomBar().getLocationInWindow(dock);
        drag(launcher, dock[1] - 10f, launcher.getWindow().getDecorView().getHeight() * 0.3f);
    }

    private static MenuView findMenu(Launcher launcher) {
        ViewGroup layer = launcher.getContentLayer();
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof MenuView) {
                return (MenuView) layer.getChildAt(i);
            }
        }
        return null;
    }

    private static View findRow(MenuView menu, CharSequence label) {
        ViewGroup rows = menu.contentLayout;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView && label.toString().equals(((TextView) row).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** A pull-up opens the menu (five items) and its Settings item opens the settings home. */
    @Test
    public void pullUpOpensMenuAndSettingsItemOpensSettings() {
        Launcher launcher = HomeScreenHarness.start().get();

        pullUp(launcher);

        MenuView menu = findMenu(launcher);
        assertNotNull("menu attached after the pull-up", menu);
        assertEquals(1f, menu.getAlpha(), 0.01f);
        assertEquals(5, menu.contentLayout.getChildCount() - 1); // title row + 5 items

        findRow(menu, launcher.getString(R.string.aj)).performClick();
        idle(500);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkspaceSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertNull("the menu closes after an item", findMenu(launcher));
    }

    /** A drag down on the open menu closes it. */
    @Test
    public void dragDownClosesTheMenu() {
        Launcher launcher = HomeScreenHarness.start().get();
        int h = launcher.getWindow().getDecorView().getHeight();
        pullUp(launcher);
        assertNotNull(findMenu(launcher));

        // The drag starts on the menu's title row: the item rows take their own touches.
        int[] title = new int[2];
        findMenu(launcher).contentLayout.getChildAt(0).getLocationInWindow(title);
        drag(launcher, title[1] + 10, h * 0.9f);
        idle(1000);
        assertNull(findMenu(launcher));
    }

    private static void installWallpaperApp(Application app, String pkg, boolean picksImages) {
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        ComponentName setter = new ComponentName(pkg, pkg + ".SetWallpaper");
        spm.addActivityIfNotPresent(setter);
        IntentFilter set = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        set.addCategory(Intent.CATEGORY_DEFAULT);
        spm.addIntentFilterForActivity(setter, set);
        if (picksImages) {
            ComponentName picker = new ComponentName(pkg, pkg + ".Pick");
            spm.addActivityIfNotPresent(picker);
            IntentFilter get = new IntentFilter(Intent.ACTION_GET_CONTENT);
            get.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                get.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
            spm.addIntentFilterForActivity(picker, get);
        }
    }

    /**
     * The menu's wallpaper item lists only the wallpaper apps that also pick images and
     * starts the chosen one.
     */
    @Test
    public void wallpaperPickerListsImageWallpaperAppsAndStartsTheChosenOne() {
        installWallpaperApp(app, "com.example.gallery", true);
        installWallpaperApp(app, "com.example.photos", true);
        installWallpaperApp(app, "com.example.live", false);
        Launcher launcher = HomeScreenHarness.start().get();
        pullUp(launcher);

        findRow(findMenu(launcher), launcher.getString(R.string.y)).performClick();
        idle(500);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView list = null;
        ViewGroup content = (ViewGroup) picker.findViewById(IdRes.contentPanel);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ListView) {
                list = (ListView) content.getChildAt(i);
            }
        }
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        idle(200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, started.getAction());
        assertTrue(started.getComponent().getPackageName().startsWith("com.example."));
        assertFalse(picker.isShowing());
    }

    /** A wallpaper change is passed to the wallpaper service and the labels are recoloured. */
    @Test
    public void wallpaperChangeReachesTheWallpaperService() {
        Launcher launcher = HomeScreenHarness.start().get();
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle(500);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WallpaperService.class.getName(), service.getComponent().getClassName());
        assertEquals(2, service.getIntExtra("extra_action", -1));
        assertEquals(0, service.getIntExtra("extra_lock_key", -1));
    }

    /** The menu's rate item shows the rating prompt; OK opens the store page. */
    @Test
    public void rateItemShowsPromptAndOkOpensStore() {
        Launcher launcher = HomeScreenHarness.start().get();
        pullUp(launcher);

        findRow(findMenu(launcher), launcher.getString(R.string.bn)).performClick();
        idle(500);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(IdRes.button2).performClick();
        idle(200);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.calmetor.launcher", store.getDataString());
    }

    /**
     * An app folded into a category folder (Launcher.filterAndFoldItems posts
     * FolderLinkRunnable) gets a tip banner; its close icon discards the tips.
     */
    @Test
    public void tipShowsForAppMovedIntoFolderAndCloseDiscardsTips() {
        Launcher launcher = HomeScreenHarness.start().get();
        AppShortcut notes = (AppShortcut) HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES).getTag();
        UserFolder2 folder = new UserFolder2();
        folder.title = "Tools";
        Map<AppShortcut, UserFolder2> links = new LinkedHashMap<AppShortcut, UserFolder2>();
        links.put(notes, folder);

        new FolderLinkRunnable(launcher, links).run();
        idle(600);
        View tip = launcher.getContentLayer().getTopView();
        assertNotNull(tip);
        assertEquals(notes.getTitle().toString(), ((TextView) tip.findViewById(R.id.b1)).getText().toString());
        assertEquals("Tools", ((TextView) tip.findViewById(R.id.b2)).getText().toString());

        tip.findViewById(R.id.ax).performClick();
        idle(600);
        assertNull(tip.getParent());
    }
}
