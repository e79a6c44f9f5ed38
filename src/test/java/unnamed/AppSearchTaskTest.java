/*
 * Calls AppSearchTask.doInBackground directly on the suggestion list cached in an AppsContentView,
 * and checks which titles are kept, in what order, and where the match is coloured.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.calmetor.launcher.components.search.allapps.AppsContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSearchTaskTest {

    @Test
    public void keepsTitlesContainingTheQueryWithTheMatchHighlighted() {
        AppsContentView view = new AppsContentView(RuntimeEnvironment.getApplication(), null);
        ArrayList<SearchResult> all = new ArrayList<SearchResult>();
        for (String title : new String[] {"Camera", "Calculator", "Scam Alert", "Maps"}) {
            // Only Maps is created pinned; the other two flags are false for all four entries.
            all.add(new SearchResult(new AppsSectionIndexerTest.App(title), title, title.equals("Maps"), false, false));
        }
        // The list the task filters is the one the view cached for this popup.
        AppsContentView.setSuggestions(view, all);
        AppSearchTask task = new AppSearchTask(view, null);

        // Matching ignores case: CAM hits Camera at index 0 and Scam Alert at index 1, while
        // Calculator and Maps are dropped; input order is kept.
        List<SearchResult> found = task.doInBackground("CAM");
        assertEquals(2, found.size());
        assertEquals("Camera", found.get(0).title.toString());
        assertEquals("Scam Alert", found.get(1).title.toString());
        Spanned title = (Spanned) found.get(1).title;
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // One span covers index 1 to 4 of Scam Alert, exactly the three letters cam.
        assertEquals(1, title.getSpanStart(spans[0]));
        assertEquals(4, title.getSpanEnd(spans[0]));

        // An empty query keeps everything, flags included.
        List<SearchResult> everything = task.doInBackground("");
        assertEquals(4, everything.size());
        // Index 3 is Maps, the only entry created pinned.
        assertTrue(everything.get(3).pinned);
    }
}
