/*
 * Checks that the recent-apps history keeps only six launches, newest first, and that relaunching
 * an app already in it moves that app to the front instead of adding a copy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentAppsHistoryTest {

    @Test
    public void keepsTheSixLatestLaunchesNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 7; i++) {
            RecentAppsHistory.addToHistory(context, new ComponentName("app" + i, "app" + i + ".Main"));
        }
        // Relaunching app4 moves it to the front, so the list reads app4, app7, app6, app5, app3,
        // app2, and app1, the oldest, falls off.
        RecentAppsHistory.addToHistory(context, new ComponentName("app4", "app4.Main"));

        List<ComponentName> history = RecentAppsHistory.loadHistory(context);
        assertEquals(6, history.size());
        assertEquals("app4", history.get(0).getPackageName());
        assertEquals("app7", history.get(1).getPackageName());
        assertEquals("app2", history.get(5).getPackageName());
    }
}
