/*
 * Tests how the model reacts to package and launch events. A PACKAGE_REMOVED broadcast must delete
 * the package's row, drop it from the model and report it through bindAppsRemoved.
 * handleIntentUpdate must count a launch and time it, both in the row and in getMostUsedEntries.
 * bindItemInfo must hand a newly bound app to bindWidgets. Each test first loads the model through
 * ModelTestSupport.load so the callbacks are in place.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.calmetor.launcher.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PackageChangeTest {
    @Before
    public void setUp() {
        ModelTestSupport.setUpProvider();
    }

    @Test
    public void removedPackageLosesItsItems() throws Exception {
        ComponentName gone = ModelTestSupport.addApp("org.test.gone", "org.test.gone.Main");
        ComponentName kept = ModelTestSupport.addApp("org.test.kept", "org.test.kept.Main");
        ModelTestSupport.insertApp(gone, -100L, 0, 0, 0);
        ModelTestSupport.insertApp(kept, -100L, 0, 1, 0);
        LauncherModel2 model = (LauncherModel2) ModelTestSupport.app().getModel();
        ModelTestSupport.RecordingCallbacks bound = ModelTestSupport.load(model);

        // The package leaves the package manager before the broadcast, so it is already gone when
        // the model handles the removal.
        shadowOf(ModelTestSupport.app().getPackageManager()).removePackage("org.test.gone");
        // The data is a package: URI naming the removed package, in the form the system uses for
        // this action.
        ModelTestSupport.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.fromParts("package", "org.test.gone", null)));
        // Waits until both the database delete and the callback have happened; await does not fail
        // on timeout, so the assertions below do.
        ModelTestSupport.await(() -> ModelTestSupport.count(null) == 1 && !bound.removed.isEmpty());

        // Only the kept app's row remains of the two.
        assertEquals(1, ModelTestSupport.count(null));
        assertEquals(null, model.findItemByComponent(gone));
        assertEquals(gone, ((AppShortcut) bound.removed.get(0)).getComponentName());
    }

    @Test
    public void launchCountsCalledNumAndLastCalledTime() throws Exception {
        ComponentName cn = ModelTestSupport.addApp("org.test.used", "org.test.used.Main");
        long id = ModelTestSupport.insertApp(cn, -100L, 0, 0, 0);
        LauncherModel2 model = (LauncherModel2) ModelTestSupport.app().getModel();
        ModelTestSupport.load(model);

        // Captured before the call, so the stored time must be at or after it.
        long before = System.currentTimeMillis();
        model.handleIntentUpdate(new Intent(Intent.ACTION_MAIN).setComponent(cn));

        // One launch sets called_num to 1 and last_called_time to a time no earlier than before.
        assertEquals(1, ModelTestSupport.count("_id=? AND called_num=? AND last_called_time>=?",
                String.valueOf(id), "1", String.valueOf(before)));
        List<ComponentEntry> used = FolderUtils.getMostUsedEntries(ModelTestSupport.app());
        assertEquals(cn, used.get(0).component);
        // In the most-used entry, flags holds the launch count and userSerial the last launch
        // time.
        assertEquals(1, used.get(0).flags);
        assertTrue(used.get(0).userSerial >= before);
    }

    @Test
    public void anAppTheModelBindsIsHandedOnToBePlaced() throws Exception {
        LauncherModel2 model = (LauncherModel2) ModelTestSupport.app().getModel();
        ModelTestSupport.RecordingCallbacks bound = ModelTestSupport.load(model);
        ComponentName cn = ModelTestSupport.addApp("org.test.added", "org.test.added.Main");
        AppShortcut item = new AppShortcut(ModelTestSupport.app(), new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn), IconCache.getInstance(ModelTestSupport.app()));

        // The size before the call is the index at which the new entry should appear.
        int placed = bound.unplaced.size();
        model.bindItemInfo(ModelTestSupport.app(), item);
        // Stops on either outcome, so a removal instead of a placement fails at once on the next
        // assertion.
        ModelTestSupport.await(() -> bound.unplaced.size() > placed || !bound.removed.isEmpty());

        assertEquals(0, bound.removed.size());
        assertEquals(cn, ((AppShortcut) bound.unplaced.get(placed)).getComponentName());
    }
}
