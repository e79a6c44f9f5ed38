package com.calmetor.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;

import unnamed.AppChooserController;
import unnamed.AutoArrangeChangeListener;
import unnamed.CellLayoutParams;
import unnamed.DragOverlay;
import unnamed.GestureAction;
import unnamed.ItemInfo;
import unnamed.LauncherPreferences;
import unnamed.ListItem;
import unnamed.ShortcutAction;
import unnamed.ShortcutItem3;

/**
 * One test per job (drag and drop, delete zone, widget resize, gestures, effects),
 * each through the started Launcher with touch events dispatched to its window.
 */
@RunWith(RobolectricTestRunner.class)
public class DragJobsTest {

    private Application app;
    private long downTime;
    /** The launcher whose window idle() draws, and the canvas it draws on. */
    private Launcher shown;
    private Canvas frame;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceApps.install(app);
        // A device used by touch: views are in touch mode (Workspace.startDrag needs it).
        android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        // Frames only as the clock moves (idle), so the endless shake of a reorder hint ends too.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Long-press an icon and hold it at the screen's edge: the screens scroll on to the one
     * added for the drag; the drop there is saved, the screens left empty are removed, and the
     * place stays after a restart.
     */
    @Test
    public void dragToAnotherScreenIsSavedAndKeptAfterRestart() {
        ActivityController<Launcher> controller = HomeScreenHarness.start();
        Launcher launcher = controller.get();
        Workspace workspace = (Workspace) launcher.getWorkspaceView();
        View notes = HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES);
        View camera = HomeScreenHarness.findShortcutView(launcher, DeviceApps.CAMERA);
        int screen = workspace.indexOfChild((View) notes.getParent());
        workspace.setCurrentScreen(screen);
        idle(100);
        int screens = workspace.getChildCount();

        int[] from = centerOnScreen(notes);
        press(launcher, from);
        assertTrue(launcher.getDragController().isDragging());
        assertEquals(screens + 1, workspace.getChildCount());
        // Held at the right edge, below the delete zone that shows at the top while dragging.
        int[] edge = {workspace.getWidth() - 2, centerOnScreen(workspace)[1]};
        move(launcher, from, edge);
        idle(1500);
        assertEquals(screen + 1, workspace.getCurrentScreen());
        WorkspaceCellLayout next = (WorkspaceCellLayout) workspace.getChildAt(screen + 1);
        moveAndDrop(launcher, edge, cellOnScreen(next, 1, 1));

        ListItem item = (ListItem) notes.getTag();
        assertEquals(workspace.indexOfChild((View) camera.getParent()) + 1, item.screen);
        assertArrayEquals(new int[] {-100, item.screen, 1, 1}, savedPlace(DeviceApps.NOTES));
        for (int i = 0; i < workspace.getChildCount(); i++) {
            assertTrue("screen " + i + " is empty", workspace.hasItemsOnScreen(i));
        }
        assertEquals(workspace.indexOfChild((View) camera.getParent()), workspace.getDefaultScreen());

        controller.pause().stop().destroy();
        Launcher again = HomeScreenHarness.start().get();
        View reloaded = HomeScreenHarness.findShortcutView(again, DeviceApps.NOTES);
        assertEquals(item.screen, again.getWorkspaceView().indexOfChild((View) reloaded.getParent()));
        assertEquals("\"Notes\" @ (1,1)", HomeScreenHarness.items((ViewGroup) reloaded.getParent()).get(0));
        assertEquals(item.screen - 1, again.getWorkspaceView().getDefaultScreen());
    }

    /** A drop at the edge before the screens scroll leaves the next drag free to scroll them. */
    @Test
    public void aDropAtTheEdgeBeforeTheScrollLetsTheNextDragScroll() {
        Launcher launcher = HomeScreenHarness.start().get();
        Workspace workspace = (Workspace) launcher.getWorkspaceView();
        View notes = HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES);
        workspace.setCurrentScreen(workspace.indexOfChild((View) notes.getParent()));
        idle(100);
        int[] edge = {workspace.getWidth() - 2, centerOnScreen(workspace)[1]};
        press(launcher, centerOnScreen(notes));
        move(launcher, centerOnScreen(notes), edge);
        touch(launcher, MotionEvent.ACTION_UP, edge, SystemClock.uptimeMillis());
        idle(1000);

        int screen = workspace.getCurrentScreen();
        View camera = HomeScreenHarness.findShortcutView(launcher, DeviceApps.CAMERA);
        press(launcher, centerOnScreen(camera));
        // A quick flick: every move of this drag lies in the edge band.
        touch(launcher, MotionEvent.ACTION_MOVE, edge, SystemClock.uptimeMillis());
        touch(launcher, MotionEvent.ACTION_MOVE, edge, SystemClock.uptimeMillis());
        idle(1500);
        assertEquals(screen + 1, workspace.getCurrentScreen());
    }

    /**
     * With auto-arrange switched on in the settings the screens after the default one are
     * re-packed, and an icon hovering over an occupied cell makes the icons there move aside.
     */
    @Test
    public void autoArrangePacksTheScreenAndMakesRoomWhileHovering() {
        // The launcher's own app goes to the first screen, the three to the third one.
        seed(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), -100, 0, 0, 0);
        seed(DeviceApps.CAMERA, -100, 2, 0, 0);
        seed(DeviceApps.NOTES, -100, 2, 2, 0);
        seed(DeviceApps.WEATHER, -100, 2, 3, 1);
        ActivityController<Launcher> controller = HomeScreenHarness.start();
        Launcher launcher = controller.get();
        Workspace workspace = (Workspace) launcher.getWorkspaceView();
        WorkspaceCellLayout page = (WorkspaceCellLayout) workspace.getChildAt(2);

        // The setting is switched on while the launcher is in the background.
        controller.pause();
        LauncherPreferences.setAutoArrange(app, true);
        new AutoArrangeChangeListener(null).onPreferenceChange(null, Boolean.TRUE);
        controller.resume();
        idle(500);
        assertEquals("[\"Camera\" @ (0,0), \"Notes\" @ (1,0), \"Weather\" @ (2,0)]",
                HomeScreenHarness.items(page).toString());
        assertArrayEquals(new int[] {-100, 2, 2, 0}, savedPlace(DeviceApps.WEATHER));

        workspace.setCurrentScreen(2);
        idle(100);
        View weather = HomeScreenHarness.findShortcutView(launcher, DeviceApps.WEATHER);
        View camera = HomeScreenHarness.findShortcutView(launcher, DeviceApps.CAMERA);
        int[] from = centerOnScreen(weather);
        press(launcher, from);
        // Over the first cell, away from the icon (over the icon it would make a folder).
        int[] over = cellOnScreen(page, 0, 0);
        over[0] += (cellOnScreen(page, 1, 0)[0] - over[0]) * 45 / 100;
        over[1] += (cellOnScreen(page, 0, 1)[1] - over[1]) * 40 / 100;
        move(launcher, from, over);
        idle(600);
        CellLayoutParams lp = (CellLayoutParams) camera.getLayoutParams();
        assertTrue(lp.useOverride);
        assertEquals(1, lp.overrideCellX);
        touch(launcher, MotionEvent.ACTION_UP, over, SystemClock.uptimeMillis());
        idle(1000);
        assertEquals("[\"Camera\" @ (1,0), \"Notes\" @ (2,0), \"Weather\" @ (0,0)]",
                HomeScreenHarness.items(page).toString());
        // (The empty screen before it was removed when the drag ended.)
        assertArrayEquals(new int[] {-100, workspace.indexOfChild(page), 1, 0}, savedPlace(DeviceApps.CAMERA));
    }

    /** An icon goes from the desktop into the dock, the dock is reordered, one goes back. */
    @Test
    public void dragBetweenDesktopAndDockAndReorderTheDock() {
        Launcher launcher = HomeScreenHarness.start().get();
        Workspace workspace = (Workspace) launcher.getWorkspaceView();
        ViewGroup dock = launcher.getDockbar();
        View notes = HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES);
        workspace.setCurrentScreen(workspace.indexOfChild((View) notes.getParent()));
        idle(100);
        assertEquals("[\"Phone\" @ (0,0), \"Contacts\" @ (1,0), \"Messages\" @ (2,0), \"Browser\" @ (3,0)]",
                HomeScreenHarness.items(dock).toString());

        // Desktop to dock: dropped on the right half of the last icon, it goes after it.
        View last = dock.getChildAt(dock.getChildCount() - 1);
        int[] end = centerOnScreen(last);
        end[0] += last.getWidth() / 4;
        drag(launcher, notes, end);
        assertSame(dock, HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES).getParent());
        int[] saved = savedPlace(DeviceApps.NOTES);
        assertArrayEquals(new int[] {-101, 4}, new int[] {saved[0], saved[2]});

        // Reorder: the first icon goes to the right edge of the third.
        View phone = HomeScreenHarness.findShortcutView(launcher, DeviceApps.DIALER);
        int[] third = centerOnScreen(dock.getChildAt(2));
        third[0] += dock.getChildAt(2).getWidth() * 2 / 5;
        drag(launcher, phone, third);
        assertEquals("[\"Contacts\" @ (0,0), \"Messages\" @ (1,0), \"Phone\" @ (2,0), \"Browser\" @ (3,0), \"Notes\" @ (4,0)]",
                HomeScreenHarness.items(dock).toString());
        assertEquals(2, savedPlace(DeviceApps.DIALER)[2]);

        // Dock to desktop: the dock closes the gap.
        View browser = HomeScreenHarness.findShortcutView(launcher, DeviceApps.BROWSER);
        WorkspaceCellLayout page = (WorkspaceCellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        drag(launcher, browser, cellOnScreen(page, 1, 2));
        assertSame(page, HomeScreenHarness.findShortcutView(launcher, DeviceApps.BROWSER).getParent());
        assertArrayEquals(new int[] {-100, workspace.getCurrentScreen(), 1, 2}, savedPlace(DeviceApps.BROWSER));
        assertEquals("\"Notes\" @ (3,0)", HomeScreenHarness.items(dock).get(3));
        assertEquals(3, savedPlace(DeviceApps.NOTES)[2]);
    }

    /**
     * An icon put into the dock, taken out and dropped again on the middle of a dock icon is
     * saved at the slot it is shown in.
     */
    @Test
    public void iconDroppedOnTheMiddleOfADockIconIsSavedAtItsSlot() {
        Launcher launcher = HomeScreenHarness.start().get();
        Workspace workspace = (Workspace) launcher.getWorkspaceView();
        ViewGroup dock = launcher.getDockbar();
        View notes = HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES);
        workspace.setCurrentScreen(workspace.indexOfChild((View) notes.getParent()));
        idle(100);

        drag(launcher, notes, centerOnScreen(dock.getChildAt(3)));
        WorkspaceCellLayout page = (WorkspaceCellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        drag(launcher, HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES), cellOnScreen(page, 1, 2));
        drag(launcher, HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES), centerOnScreen(dock.getChildAt(2)));
        View dropped = HomeScreenHarness.findShortcutView(launcher, DeviceApps.NOTES);
        assertSame(dock, dropped.getParent());
        assertEquals(dock.indexOfChild(dropped), savedPlace(DeviceApps.NOTES)[2]);
    }

    /**
     * A shortcut dropped on the delete zone is removed from the screen and the database; a
     * folder that still holds an app is refused and stays.
     */
    @Test
    public void deleteZoneRemovesAShortcutAndRefusesAFolderWithItems() {
        ContentValues shortcut = row(1, -100, 0, 3, 2);
        shortcut.put("title", "News");
        shortcut.put("intent", new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/")).toUri(0));
        app.getContentResolver().insert(DeviceApps.favorites(), shortcut);
        ContentValues folder = row(2, -100, 0, 3, 3);
        folder.put("title", "Tools");
        long folderId = ContentUris.parseId(app.getContentResolver().insert(DeviceApps.favorites(), folder));
        seed(DeviceApps.CAMERA, (int) folderId, 0, 0, 0);
        Launcher launcher = HomeScreenHarness.start().get();
        Workspace workspace = (Workspace) launcher.getWorkspaceView();
        workspace.setCurrentScreen(0);
        idle(100);
        ViewGroup page = (ViewGroup) workspace.getChildAt(0);
        View news = childTitled(page, "\"News\"");
        View tools = childTitled(page, "folder \"Tools\"");

        drag(launcher, news, centerOnScreen(launcher.getDeleteZone()));
        assertNull(childTitled(page, "\"News\""));
        assertEquals(0, rows("title = ?", "News"));

        drag(launcher, tools, centerOnScreen(launcher.getDeleteZone()));
        assertSame(page, tools.getParent());
        assertEquals(1, rows("title = ?", "Tools"));
    }

    /**
     * A widget dragged and dropped gets the resize frame; pulling its bottom edge down a
     * row makes it a row taller, and the new size is saved when the frame is closed.
     */
    @Test
    public void resizingAWidgetSavesItsNewSize() {
        ActivityController<Launcher> controller = HomeScreenHarness.start();
        // The widget's own long-press check needs the window to have focus, as it has on a device.
        controller.windowFocusChanged(true);
        Launcher launcher = controller.get();
        launcher.placeOnCurrentPage(ItemInfo.findInfo(launcher, ItemInfo.CLOCK_ID));
        idle(500);
        Workspace workspace = (Workspace) launcher.getWorkspaceView();
        WorkspaceCellLayout page = (WorkspaceCellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        View clock = childTitled(page, "widget \"Clock\"");
        ShortcutItem3 item = (ShortcutItem3) clock.getTag();

        int[] at = centerOnScreen(clock);
        press(launcher, at);
        moveAndDrop(launcher, at, new int[] {at[0] + 4, at[1] + 4});
        DragOverlay overlay = Launcher.getDragOverlay(launcher);
        assertNotNull(overlay);
        // The frame's bottom edge (the widget's last row, on the screen) pulled down one row.
        int step = page.getCellHeight() + page.getHeightGap();
        int[] pageAt = new int[2];
        page.getLocationOnScreen(pageAt);
        int[] edge = {at[0], pageAt[1] + page.getTopPadding() + item.cellY * step + page.getCellHeight()
                + (item.spanY - 1) * step};
        downTime = SystemClock.uptimeMillis();
        touch(launcher, MotionEvent.ACTION_DOWN, edge, downTime);
        move(launcher, edge, new int[] {edge[0], edge[1] + step});
        touch(launcher, MotionEvent.ACTION_UP, new int[] {edge[0], edge[1] + step}, SystemClock.uptimeMillis());
        idle(100);
        assertEquals(3, item.spanY);

        // BACK closes the frame and saves the size.
        launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(Launcher.getDragOverlay(launcher));
        assertEquals(1, rows("_id = ? AND spanX = 4 AND spanY = 3", String.valueOf(item.id)));
    }

    /**
     * On empty space a double tap, a long press and swipes up and down run the actions the
     * gesture settings chose; a two-finger swipe up opens the app chooser.
     */
    @Test
    public void gesturesOnEmptySpaceRunTheirChosenActions() {
        Launcher launcher = HomeScreenHarness.start().get();
        choose(GestureAction.DOUBLE_CLICK, DeviceApps.CAMERA);
        choose(GestureAction.LONG_CLICK, DeviceApps.BROWSER);
        choose(GestureAction.UP, DeviceApps.NOTES);
        choose(GestureAction.DOWN, DeviceApps.WEATHER);
        Workspace workspace = (Workspace) launcher.getWorkspaceView();
        WorkspaceCellLayout page = (WorkspaceCellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        int[] free = page.getFreeCellHint(0);
        int[] empty = cellOnScreen(page, free[1], free[2]);

        for (int i = 0; i < 2; i++) {
            downTime = SystemClock.uptimeMillis();
            touch(launcher, MotionEvent.ACTION_DOWN, empty, downTime);
            touch(launcher, MotionEvent.ACTION_UP, empty, downTime + 50);
            idle(100);
        }
        assertEquals(DeviceApps.CAMERA, nextStarted());

        press(launcher, empty);
        touch(launcher, MotionEvent.ACTION_UP, empty, SystemClock.uptimeMillis());
        assertEquals(DeviceApps.BROWSER, nextStarted());

        int[] low = {workspace.getWidth() / 2, workspace.getHeight() * 3 / 4};
        int[] high = {low[0], workspace.getHeight() / 4};
        swipe(launcher, low, high);
        assertEquals(DeviceApps.NOTES, nextStarted());
        swipe(launcher, high, low);
        assertEquals(DeviceApps.WEATHER, nextStarted());

        assertNull(launcher.getOpenFolder());
        twoFingerSwipe(launcher, low, high);
        // The chooser is the open folder popup.
        assertTrue(AppChooserController.dismissIfShowing());
    }

    /**
     * The transition effect chosen in the settings is taken up when the launcher comes
     * back, and while the finger pages the screens it transforms them (Stack: the leaving screen
     * fades by how far it has gone).
     */
    @Test
    public void theChosenTransitionEffectIsAppliedWhilePaging() throws Exception {
        ActivityController<Launcher> controller = HomeScreenHarness.start();
        LauncherPreferences.setScreenTransformationType(app, 2);
        controller.pause().stop().restart().start().resume();
        idle(100);
        Launcher launcher = controller.get();
        Workspace workspace = (Workspace) launcher.getWorkspaceView();
        assertEquals(2, workspace.getTransitionEffect());
        workspace.setCurrentScreen(0);
        idle(100);

        int w = workspace.getWidth();
        int y = workspace.getHeight() / 2;
        downTime = SystemClock.uptimeMillis();
        touch(launcher, MotionEvent.ACTION_DOWN, new int[] {w * 3 / 4, y}, downTime);
        move(launcher, new int[] {w * 3 / 4, y}, new int[] {w / 4, y});
        float progress = workspace.getPageProgress(workspace.getChildAt(0), 0);
        assertTrue(progress > 0.2f && progress < 0.8f);
        Transformation leaving = staticTransformation(workspace, workspace.getChildAt(0));
        assertNotNull(leaving);
        assertEquals(1f - progress, leaving.getAlpha(), 0.01f);
        assertNull(staticTransformation(workspace, workspace.getChildAt(1)));
        touch(launcher, MotionEvent.ACTION_UP, new int[] {w / 4, y}, SystemClock.uptimeMillis());
        idle(1000);
        assertEquals(1, workspace.getCurrentScreen());
    }

    /** What the workspace gives the page to draw with, or null when it draws it as it is. */
    private static Transformation staticTransformation(ViewGroup parent, View child) throws Exception {
        Method method = ViewGroup.class.getDeclaredMethod("getChildStaticTransformation", View.class, Transformation.class);
        method.setAccessible(true);
        Transformation t = new Transformation();
        return (Boolean) method.invoke(parent, child, t) ? t : null;
    }

    /** The preferences' cached values outlive a test: what a test set goes back to the default. */
    @After
    public void tearDown() {
        LauncherPreferences.setAutoArrange(app, false);
        LauncherPreferences.autoArrangeOverride = false;
        for (GestureAction gesture : GestureAction.values()) {
            LauncherPreferences.saveGesture(app, ShortcutAction.parse(app, gesture, ""));
        }
    }

    // ------------------------------------------------------------------ touch helpers

    private static int[] centerOnScreen(View v) {
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        p[0] += v.getWidth() / 2;
        p[1] += v.getHeight() / 2;
        return p;
    }

    private static int[] cellOnScreen(WorkspaceCellLayout page, int x, int y) {
        int[] p = new int[2];
        page.cellCenterPoint(x, y, 1, 1, p);
        int[] loc = new int[2];
        page.getLocationOnScreen(loc);
        p[0] += loc[0];
        p[1] += loc[1];
        return p;
    }

    private void touch(Launcher launcher, int action, int[] p, long at) {
        shown = launcher;
        MotionEvent ev = MotionEvent.obtain(downTime, at, action, p[0], p[1], 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Touch down and hold past the long-press timeout. */
    private void press(Launcher launcher, int[] p) {
        downTime = SystemClock.uptimeMillis();
        touch(launcher, MotionEvent.ACTION_DOWN, p, downTime);
        idle(ViewConfiguration.getLongPressTimeout() + 100);
    }

    private void swipe(Launcher launcher, int[] from, int[] to) {
        downTime = SystemClock.uptimeMillis();
        touch(launcher, MotionEvent.ACTION_DOWN, from, downTime);
        move(launcher, from, to);
        touch(launcher, MotionEvent.ACTION_UP, to, SystemClock.uptimeMillis());
        idle(500);
    }

    /** Two fingers side by side, 60 px apart, moving together from one point to the other. */
    private void twoFingerSwipe(Launcher launcher, int[] from, int[] to) {
        shown = launcher;
        View decor = launcher.getWindow().getDecorView();
        downTime = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_DOWN, 1, from));
        decor.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from));
        for (int i = 1; i <= 8; i++) {
            int[] p = {from[0] + (to[0] - from[0]) * i / 8, from[1] + (to[1] - from[1]) * i / 8};
            decor.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 2, p));
            idle(30);
        }
        decor.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to));
        decor.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_UP, 1, to));
        idle(500);
    }

    private MotionEvent twoFingers(int action, int count, int[] p) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = p[0] - 30 + 60 * i;
            coords[i].y = p[1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Sets the gesture to start the app. */
    private void choose(GestureAction gesture, ComponentName cn) {
        LauncherPreferences.saveGesture(app, new ShortcutAction(gesture, "2", cn.getClassName(), cn.flattenToString()));
    }

    private ComponentName nextStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent();
    }

    /** Moves in steps; the drag layer takes over the gesture at the first step. */
    private void move(Launcher launcher, int[] from, int[] to) {
        for (int i = 1; i <= 8; i++) {
            int[] p = {from[0] + (to[0] - from[0]) * i / 8, from[1] + (to[1] - from[1]) * i / 8};
            touch(launcher, MotionEvent.ACTION_MOVE, p, SystemClock.uptimeMillis());
            idle(30);
        }
    }

    /** Long-press the view, drag it to the point and drop it there. */
    private void drag(Launcher launcher, View view, int[] to) {
        int[] from = centerOnScreen(view);
        press(launcher, from);
        assertTrue(launcher.getDragController().isDragging());
        moveAndDrop(launcher, from, to);
    }

    private void moveAndDrop(Launcher launcher, int[] from, int[] to) {
        move(launcher, from, to);
        idle(400);
        touch(launcher, MotionEvent.ACTION_UP, to, SystemClock.uptimeMillis());
        idle(1000);
    }

    /**
     * Lets ms pass in frames of 16 ms, drawing the window each frame as the device would (the
     * pages scroll in computeScroll, which runs while they draw).
     */
    private void idle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (shown != null && !shown.isDestroyed()) {
                View decor = shown.getWindow().getDecorView();
                if (frame == null) {
                    frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
                }
                // The frame's drawing time, as the window sets it before a draw: legacy view
                // animations (a drop's) run, and end, in the draw pass as on a device.
                ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime",
                        SystemClock.uptimeMillis());
                decor.draw(frame);
            }
        }
    }

    /** A row for the app on the favorites table before the launcher starts. */
    private void seed(ComponentName cn, int container, int screen, int cellX, int cellY) {
        ContentValues values = row(0, container, screen, cellX, cellY);
        values.put("intent", DeviceApps.launchIntent(cn).toUri(0));
        app.getContentResolver().insert(DeviceApps.favorites(), values);
    }

    private static ContentValues row(int itemType, int container, int screen, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        return values;
    }

    private int rows(String selection, String... args) {
        idle(300);
        try (Cursor c = app.getContentResolver().query(DeviceApps.favorites(), null, selection, args, null)) {
            return c.getCount();
        }
    }

    /** The item view on the page whose harness line starts with the title. */
    private static View childTitled(ViewGroup page, String title) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (HomeScreenHarness.title(child.getTag()).equals(title)) {
                return child;
            }
        }
        return null;
    }

    /** The saved container, screen and cell of the app's row in the favorites table. */
    private int[] savedPlace(ComponentName cn) {
        idle(300);
        try (Cursor c = app.getContentResolver().query(DeviceApps.favorites(),
                new String[] {"intent", "container", "screen", "cellX", "cellY"}, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null && c.getString(0).contains(cn.getPackageName() + "/")) {
                    return new int[] {c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4)};
                }
            }
        }
        return null;
    }
}
