/*
 * Tests loading the model from the favorites provider. Rows on the desktop container (-100) and
 * the dock container (-101) are bound through bindItems and bindDockbarItems. Installed apps
 * without a row reach bindWidgets, folder children join their folder ordered by cellX, and a
 * loader stopped part-way keeps a folder's contents. Each test installs apps, writes rows through
 * ModelTestSupport, then loads through ModelTestSupport.load, which waits for model.ready and runs
 * the posted binds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ContentValues;

import com.calmetor.launcher.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ModelLoaderTest {
    @Before
    public void setUp() {
        // Creates a provider for each test so no rows carry over between tests.
        ModelTestSupport.setUpProvider();
    }

    @Test
    public void bindsDesktopAndDockItemsAndHandsUnplacedAppsToThePlacer() throws Exception {
        ComponentName desk = ModelTestSupport.addApp("org.test.desk", "org.test.desk.Main");
        ComponentName dock = ModelTestSupport.addApp("org.test.dock", "org.test.dock.Main");
        ComponentName fresh = ModelTestSupport.addApp("org.test.fresh", "org.test.fresh.Main");
        // The new database (and its default shortcuts) is made before the music app is installed.
        ModelTestSupport.count(null);
        ComponentName music = ModelTestSupport.addApp("com.spotify.music", "com.spotify.music.Main");
        // Container -100 is the desktop; the row sits on screen 0 at cellX 2, cellY 1.
        ModelTestSupport.insertApp(desk, -100L, 0, 2, 1);
        // Container -101 is the dock.
        ModelTestSupport.insertApp(dock, -101L, 0, 0, 0);

        LauncherModel2 model = (LauncherModel2) ModelTestSupport.app().getModel();
        ModelTestSupport.RecordingCallbacks bound = ModelTestSupport.load(model);

        assertTrue(model.ready);
        assertTrue(bound.complete);
        assertEquals(1, bound.desktop.size());
        assertEquals(desk, ((AppShortcut) bound.desktop.get(0)).getComponentName());
        // The stored cellX comes back unchanged on the bound item.
        assertEquals(2, bound.desktop.get(0).cellX);
        assertEquals(1, bound.dock.size());
        assertEquals(dock, ((AppShortcut) bound.dock.get(0)).getComponentName());
        // Installed apps without a row (the launcher's own activity among them) go to the placer.
        List<ComponentName> unplaced = new ArrayList<>();
        // Checks the position only for the music app; other unplaced apps are just collected.
        for (ListItem item : bound.unplaced) {
            unplaced.add(((AppShortcut) item).getComponentName());
            if (music.equals(unplaced.get(unplaced.size() - 1))) {
                // Categorised before the bind: the bundled table (cg.mp3) gives it 103, remapped to 3,
                // the music category MusicAppShortcutProvider stores too.
                assertEquals(3, ((AppShortcut) item).getPosition());
            }
        }
        // The music app still reaches the placer, although it was installed after the default rows
        // were made.
        assertTrue(unplaced.contains(music));
        assertTrue(unplaced.contains(fresh));
        assertFalse(unplaced.contains(desk));
        assertFalse(unplaced.contains(dock));
    }

    @Test
    public void folderChildrenJoinTheirFolderInRankOrder() throws Exception {
        ComponentName a = ModelTestSupport.addApp("org.test.a", "org.test.a.Main");
        ComponentName b = ModelTestSupport.addApp("org.test.b", "org.test.b.Main");
        ComponentName c = ModelTestSupport.addApp("org.test.c", "org.test.c.Main");
        // itemType 2 makes a folder row on the desktop; its generated id becomes the children's
        // container.
        ContentValues folder = new ContentValues();
        folder.put("itemType", 2);
        folder.put("title", "Tools");
        folder.put("container", -100);
        folder.put("screen", 0);
        folder.put("cellX", 0);
        folder.put("cellY", 0);
        long folderId = ModelTestSupport.insert(folder);
        // a goes in with cellX 1 and b with cellX 0, so ordering by rank puts b ahead of a even
        // though a was inserted first.
        ModelTestSupport.insertApp(a, folderId, 0, 1, 0);
        ModelTestSupport.insertApp(b, folderId, 0, 0, 0);
        ModelTestSupport.insertApp(c, -100L, 0, 1, 0);

        LauncherModel2 model = (LauncherModel2) ModelTestSupport.app().getModel();
        UserFolder2 loaded = ModelTestSupport.load(model).folders.get(folderId);

        assertEquals(2, loaded.contents.size());
        assertEquals(b, ((AppShortcut) loaded.contents.get(0)).getComponentName());
        assertEquals(a, ((AppShortcut) loaded.contents.get(1)).getComponentName());
        // Children carry the folder's row id as their container id.
        assertEquals(folderId, loaded.contents.get(0).getContainerId());

        // Moving a desktop app into the folder stores the folder's id as its container.
        AppShortcut moved = model.findItemByComponent(c);
        loaded.appendItem(moved);
        FolderUtils.moveItemToFolder(ModelTestSupport.app(), moved, folderId);
        assertEquals(3, ModelTestSupport.count("container=?", String.valueOf(folderId)));
        // The moved app is stored with cellX 2, after the two existing children at 0 and 1, and
        // three rows now point at the folder.
        assertEquals(1, ModelTestSupport.count("container=? AND cellX=?", String.valueOf(folderId), "2"));
    }

    @Test
    public void aLoaderStoppedBeforeAFolderIsReadKeepsThatFolderContents() throws Exception {
        // Querying first builds the database, so its default rows exist before the test rows and
        // are counted in rows below.
        ModelTestSupport.count(null);
        // A built-in widget put into a folder made later: its row is read before the folder's.
        ContentValues widget = new ContentValues();
        // itemType 5 with appWidgetId 1; it is inserted before the folder, so its row comes first.
        widget.put("itemType", 5);
        widget.put("appWidgetId", 1);
        widget.put("container", -100);
        long widgetId = ModelTestSupport.insert(widget);
        ContentValues folder = new ContentValues();
        folder.put("itemType", 2);
        folder.put("container", -100);
        long folderId = ModelTestSupport.insert(folder);
        ContentValues moved = new ContentValues();
        // The move happens after both rows exist, so the widget row has a lower id than the folder
        // it points into.
        moved.put("container", folderId);
        ModelTestSupport.app().getContentResolver().update(FavoritesUris.silentUri, moved, "_id=?",
                new String[] {String.valueOf(widgetId)});

        // A reload stops this loader just before the folder's row, the last one.
        final int rows = ModelTestSupport.count(null);
        // run() executes the loader synchronously on the test thread, so its effects on the rows
        // are complete when it returns.
        new ModelLoaderTask(ModelTestSupport.app(), (LauncherModel2) ModelTestSupport.app().getModel(), true,
                null, false) {
            int checks;

            @Override
            protected boolean isStopped() {
                return ++checks >= rows;
            }
        }.run();

        // After the stopped run the widget row still names the folder as its container.
        assertEquals(1, ModelTestSupport.count("_id=? AND container=?", String.valueOf(widgetId),
                String.valueOf(folderId)));
    }
}
