package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void folderPreviewSlotsFillTheIconRowByRow() {
        AppContext.CellLayout grid = new AppContext.CellLayout(90, 90);
        Rect first = new Rect(), second = new Rect(), fourth = new Rect(), last = new Rect(), folder = new Rect();
        grid.getItemRect(0, first);
        grid.getItemRect(1, second);
        grid.getItemRect(3, fourth);
        grid.getItemRect(8, last);
        grid.getFolderRect(folder);
        assertEquals(first.top, second.top);
        assertTrue(second.left > first.right);
        assertEquals(first.left, fourth.left);
        assertTrue(fourth.top > first.bottom);
        assertTrue(folder.contains(first) && folder.contains(last));
    }

    @Test
    public void snapshotSettingTurnsFolderPreviewsOff() {
        Context context = RuntimeEnvironment.getApplication();
        Prefs.setLauncherString(context, "pref_key_folder_snapshot_display", "1");
        AppContext.getInstance(context).refreshSnapshot(context);
        assertEquals(0, AppContext.CellLayout.maxItems);
        Prefs.setLauncherString(context, "pref_key_folder_snapshot_display", "0");
        AppContext.getInstance(context).refreshSnapshot(context);
        assertEquals(9, AppContext.CellLayout.maxItems);
    }
}
