/*
 * Feeds AppsSectionIndexer a fixed mix of pinned, recent, digit-titled and letter-titled entries
 * through AppsSectionGrouper. It checks the section titles, the row count, and the mapping in both
 * directions between sections and rows. The nested App stub is also used by AppSearchTaskTest.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppsSectionIndexerTest {

    /**
     * Minimal ItemSource: only the title is real, every other getter returns null, 0 or false, and
     * the setters ignore their input.
     */
    static class App implements ItemSource {
        final String title;

        App(String title) {
            this.title = title;
        }

        @Override public CachedBitmapDrawable loadIcon(IconCache cache) { return null; }
        @Override public Intent getIntent() { return null; }
        @Override public String getTitle() { return title; }
        @Override public long getLastUpdateTime() { return 0; }
        @Override public long getLastCalledTime() { return 0; }
        @Override public int getCalledNum() { return 0; }
        @Override public int getStorage() { return 0; }
        @Override public boolean isSystem() { return false; }
        @Override public void setIcon(CachedBitmapDrawable icon) { }
        @Override public void setTitle(String title) { }
    }

    /**
     * Wraps a stub under the same title; the last flag is false for every entry built here.
     */
    private static SearchResult app(String title, boolean pinned, boolean recent) {
        return new SearchResult(new App(title), title, pinned, recent, false);
    }

    @Test
    public void groupsPinnedRecentDigitsAndLettersIntoRowsOfThree() {
        ArrayList<SearchResult> apps = new ArrayList<SearchResult>();
        // Zoom is pinned and Mail is recent, so neither adds a row under Z or M; alarm is
        // lowercase yet joins Apple under A.
        apps.add(app("Zoom", true, false));
        apps.add(app("Mail", false, true));
        apps.add(app("2048", false, false));
        apps.add(app("alarm", false, false));
        apps.add(app("Apple", false, false));
        for (String title : new String[] {"Banana", "Bee", "Boat", "Bus"}) {
            apps.add(app(title, false, false));
        }
        AppsSectionIndexer index = new AppsSectionIndexer(RuntimeEnvironment.getApplication(),
                new AppsSectionGrouper(null, RuntimeEnvironment.getApplication(), apps));

        String[] titles = index.getSectionTitles();
        // Titles start with empty, $ and #, then run A to Z, so Z sits at 3 + 25 = 28.
        assertArrayEquals(new String[] {"", "$", "#", "A", "B"}, java.util.Arrays.copyOf(titles, 5));
        assertEquals("Z", titles[28]);
        // pinned, recent, "#", A: one row each; B: two rows
        assertEquals(6, index.getRowCount());
        // Rows are 0 pinned, 1 recent, 2 #, 3 A, 4 and 5 B, so B (section 4) starts at row 4 and
        // row 5 still belongs to it.
        assertEquals(4, index.getPositionForSection(4));
        assertEquals(4, index.getSectionForPosition(5));
        assertEquals(2, index.getSectionForPosition(2));
        // Row 1 of section 4 holds only Bus, because Banana, Bee and Boat filled row 0; the unused
        // cell is null.
        assertEquals("Bus", index.getItemsAt(4, 1)[0].item.getTitle());
        assertEquals(null, index.getItemsAt(4, 1)[1]);
        // empty sections start where the next one would, and no row maps to them
        assertEquals(6, index.getPositionForSection(5));
        assertEquals(-1, index.getSectionForPosition(6));
    }
}
