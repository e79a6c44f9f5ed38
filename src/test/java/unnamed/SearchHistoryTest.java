package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keepsTheThreeNewestQueriesAndMovesARepeatToTheFront() {
        Context context = RuntimeEnvironment.getApplication();
        SearchHistory.addHistory(context, "a");
        SearchHistory.addHistory(context, "b");
        SearchHistory.addHistory(context, "c");
        SearchHistory.addHistory(context, "d");
        assertEquals(Arrays.asList("d", "c", "b"), SearchHistory.getHistory(context));
        SearchHistory.addHistory(context, "b");
        assertEquals(Arrays.asList("b", "d", "c"), SearchHistory.getHistory(context));
    }
}
