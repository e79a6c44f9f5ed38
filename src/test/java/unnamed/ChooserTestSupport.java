/*
 * Helpers shared by Robolectric chooser tests: they start the launcher's content provider, add
 * desktop folder rows, run the model's own loader to the end on the main looper, and collect the
 * tiles a paged chooser view shows. load() clears the model's ready flag, registers a stub
 * Callbacks and starts the loader, then polls with short sleeps and looper idles until the flag is
 * set. It returns whatever folder map the stub last received from bindFolders. tiles() reads a
 * two-level hierarchy, pages and then tiles; tileOf() matches those tiles by the component of
 * their ItemSource tag's intent.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.provider.LauncherProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Set-up shared by the chooser tests: installed apps, desktop and folder rows, a model loaded
 * through its own loader, and the tiles a chooser shows.
 */
public final class ChooserTestSupport {
    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    public static void setUpProvider() {
        // Registers LauncherProvider under this authority, so resolver calls made with it reach
        // the provider.
        Robolectric.buildContentProvider(LauncherProvider.class).create("com.calmetor.launcher.iphone.settings");
    }

    public static long insertFolder(String title) {
        ContentValues folder = new ContentValues();
        folder.put("itemType", 2);
        folder.put("title", title);
        // The folder row is put at cell (3, 3) of screen 0 in container -100; the row is written
        // through ModelTestSupport.insert, and its return value is passed back.
        folder.put("container", -100);
        folder.put("screen", 0);
        folder.put("cellX", 3);
        folder.put("cellY", 3);
        return ModelTestSupport.insert(folder);
    }

    /**
     * Loads the model through the program's own loader; returns the folders it bound.
     */
    public static Map<Long, UserFolder2> load() throws Exception {
        LauncherModel model = app().getModel();
        Callbacks callbacks = new Callbacks();
        // Cleared before starting, so the wait below cannot pass on a ready flag left over from an
        // earlier load.
        model.ready = false;
        // Set before startLoader so that every bind call of this load reaches the stub.
        model.setCallbacks(callbacks);
        model.startLoader(app(), true, false);
        // At most 200 tries of 50 ms, about 10 s; after the last try await returns without error,
        // so a load that never finishes is not reported here.
        await(() -> model.ready);
        // A last idle runs work the loader posted to the main looper after the flag turned true.
        idle();
        // Empty if bindFolders was never called during the load.
        return callbacks.folders;
    }

    public static void idle() {
        // Runs every task queued on Robolectric's paused main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each sleep, so a condition that is already true costs no
        // sleep; each round sleeps and then drains the main looper so posted work can move on.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Every tile a chooser shows, in page order.
     */
    public static List<View> tiles(ViewGroup pagedView) {
        List<View> tiles = new ArrayList<View>();
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            // Each direct child must be a ViewGroup page; any other child throws
            // ClassCastException.
            ViewGroup page = (ViewGroup) pagedView.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                tiles.add(page.getChildAt(j));
            }
        }
        return tiles;
    }

    /**
     * The first tile whose item starts the component.
     */
    public static View tileOf(ViewGroup pagedView, ComponentName cn) {
        for (View tile : tiles(pagedView)) {
            Object tag = tile.getTag();
            // Tiles whose tag is not an ItemSource, or whose intent is null, are skipped; when
            // nothing matches, the method returns null.
            if (tag instanceof ItemSource && ((ItemSource) tag).getIntent() != null
                    && cn.equals(((ItemSource) tag).getIntent().getComponent())) {
                return tile;
            }
        }
        return null;
    }

    /**
     * Stub callbacks report page 0, a ready workspace and no Launcher; only bindFolders keeps
     * anything.
     */
    static class Callbacks implements LauncherCallbacks {
        /**
         * Replaced whole by each bindFolders call, not merged.
         */
        Map<Long, UserFolder2> folders = new HashMap<Long, UserFolder2>();

        @Override public int getCurrentPageIndex() { return 0; }
        @Override public void onModelReady() { }
        @Override public void onDataChanged() { }
        @Override public void onBindComplete() { }
        @Override public boolean isWorkspaceReady() { return true; }
        @Override public Launcher getLauncher() { return null; }
        @Override public void bindDockbarItems(ArrayList<ListItem> items) { }
        @Override public void bindItems(ArrayList<ListItem> items, int start, int end) { }
        @Override public void bindPackageChanges(List<? extends ItemSource> list, Map<ComponentName, ComponentName> map) { }
        @Override public void bindWidgets(List<? extends ListItem> items, boolean current, boolean cold) { }
        @Override public void bindFolders(Map<Long, UserFolder2> map) { folders = map; }
        @Override public void bindAppWidget(ShortcutItem3 item, boolean save) { }
        @Override public void removeComponents(ArrayList<ComponentName> list) { }
        @Override public void bindApps(List<? extends ItemSource> list) { }
        @Override public void bindAppsRemoved(List<? extends ItemSource> list, boolean clear) { }
        @Override public void removeItems(ArrayList<? extends ListItem> list) { }
        @Override public void setLoading(boolean loading) { }
        @Override public void updateItems(ArrayList<? extends ListItem> list) { }
    }
}
