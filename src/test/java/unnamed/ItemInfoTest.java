package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import com.calmetor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemInfoTest {

    @Test
    public void eachSavedTypeIdMakesItsWidgetWithTheSameSizeAndLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Resources res = activity.getResources();
        assertTrue(ItemInfo.findInfo(activity, ItemInfo.CLOCK_ID).getView(activity) instanceof ClockWidget);
        assertTrue(ItemInfo.findInfo(activity, res.getInteger(R.integer.g)).getView(activity) instanceof TaskManagerView);
        // the search bar asks by its own id
        assertTrue(ItemInfo.findForScreen(activity, res.getInteger(R.integer.f)).createView(activity) instanceof SearchWidgetView);
        assertTrue(ItemInfo.findInfo(activity, res.getInteger(R.integer.h)).getView(activity) instanceof WidgetSettingsView);
        // the all-apps row the default dock writes
        int dockId = DockbarShortcuts.createShortcutValues(activity, "allapps", 0).getAsInteger("appWidgetId");
        assertTrue(ItemInfoFactory.findById(activity, dockId).getView(activity) instanceof AllAppsWidget);
        assertNull(ItemInfo.findInfo(activity, 99));

        for (ItemInfo info : ItemInfo.getAll(activity)) {
            TouchAwareWidget view = info.createView(activity);
            assertEquals(info.toString(), view.getSpanX(), info.getSpanX());
            assertEquals(info.toString(), view.getSpanY(), info.getSpanY());
            assertEquals(view.getTitle(), info.getLabel());
        }
    }
}
