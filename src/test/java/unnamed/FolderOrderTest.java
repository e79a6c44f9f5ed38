/*
 * Builds a folder with id 7 holding three app shortcuts with chosen touch counts and last-touch
 * times, then checks sorting, replace, remove and duplicate matching. Each app gets its own
 * package and Main component from its title. The numbers make title order and use order differ:
 * camera has 9 touches, while mail and browser tie at 3 and are told apart only by lastTouchTime.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A folder's order: the two sort orders of the integrated folder's menu, drops, removal. */
@RunWith(RobolectricTestRunner.class)
public class FolderOrderTest {
    private Context context;
    private UserFolder2 folder;
    private AppShortcut mail, browser, camera;

    private static AppShortcut app(String title, int touches, long lastTouch) {
        AppShortcut app = new AppShortcut();
        // Item type 0 for each test app.
        app.itemType = 0;
        app.title = title;
        app.intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName("com.example." + title, "com.example." + title + ".Main"));
        app.touchCount = touches;
        app.lastTouchTime = lastTouch;
        return app;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        folder = new UserFolder2();
        folder.id = 7;
        mail = app("mail", 3, 100);
        browser = app("browser", 3, 200);
        camera = app("camera", 9, 50);
        folder.appendItem(mail);
        folder.appendItem(browser);
        folder.appendItem(camera);
    }

    @Test
    public void sortByTitleRanksAlphabetically() {
        folder.sortContents(context, new ItemTitleComparator(null), false);

        assertEquals(browser, folder.getItems().get(0));
        assertEquals(camera, folder.getItems().get(1));
        assertEquals(mail, folder.getItems().get(2));
        // Ranks start at 0: mail, third after sorting by title, has rank 2.
        assertEquals(2, mail.getLocation().getRank());
    }

    @Test
    public void sortByUsePutsMostUsedThenMostRecentFirst() {
        folder.sortContents(context, new FolderItemComparator(null), false);

        assertEquals(camera, folder.getItems().get(0));
        // browser comes before mail: both have 3 touches, and browser's last touch, 200, is later
        // than mail's 100.
        assertEquals(browser, folder.getItems().get(1));
        assertEquals(mail, folder.getItems().get(2));
        assertEquals(0, camera.getLocation().getRank());
    }

    @Test
    public void replaceAppendsWithTheNextRankAndRemoveTakesOut() {
        AppShortcut notes = app("notes", 0, 0);

        // notes is not in the folder yet, so replace appends it with rank 3, the one after 0..2,
        // in container 7.
        folder.replace(notes);
        folder.remove(mail);

        // Three items plus notes, minus mail: 3.
        assertEquals(3, folder.getCount());
        assertEquals(notes, folder.getItems().get(2));
        // Removing mail afterwards leaves notes at rank 3; the ranks are not renumbered.
        assertEquals(3, notes.getLocation().getRank());
        assertEquals(7, notes.getLocation().getContainerId());
        assertFalse(folder.getItems().contains(mail));
    }

    @Test
    public void aSecondCopyOfAnAppIsRecognised() {
        // A new camera with other counts still matches the camera already in the folder; notes
        // matches nothing.
        assertTrue(folder.hasMatchingItem(app("camera", 0, 0)));
        assertFalse(folder.hasMatchingItem(app("notes", 0, 0)));
    }
}
