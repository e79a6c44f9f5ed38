/*
 * Tests the hidden-apps chooser against a Launcher activity that is built but never started, so
 * its lifecycle callbacks never run and the application's model is injected by hand. hide()
 * appends ShortcutEntry rows straight onto model.items, which is the list the chooser edits and
 * reads back. The first test goes through the add button: the multi-chooser activity starts for
 * result, a tile is picked, and the result is fed back through the session tracker. The second
 * test fills the chooser folder directly, then checks that moving and removing entries is mirrored
 * in model.items. Each test installs its apps and calls ChooserTestSupport.load before hiding any
 * of them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ModelTestSupport.addApp;
import static unnamed.ChooserTestSupport.app;
import static unnamed.ChooserTestSupport.idle;
import static unnamed.ChooserTestSupport.tileOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.components.choiceapps.AppsMultiChooserActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The hidden-apps chooser (ChooserMode) over a launcher that is not started: its model is the
 * application's, as Launcher.onCreate would set it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HideAppsChooserTest {
    /**
     * Built with get() only, so onCreate has not run and fields that onCreate would set are still
     * unset.
     */
    private Launcher launcher;
    private LauncherModel model;

    @Before
    public void setUp() throws Exception {
        ChooserTestSupport.setUpProvider();
        launcher = Robolectric.buildActivity(Launcher.class).get();
        model = app().getModel();
        // The field is private, so reflection is the only way in; it makes the launcher and this
        // test share one model instance, so entries added by hide() are the ones the controller
        // sees.
        Field field = Launcher.class.getDeclaredField("modelLoader");
        field.setAccessible(true);
        field.set(launcher, model);
    }

    /**
     * Builds the same MAIN/LAUNCHER intent a launcher shortcut carries and appends the entry, so
     * the order of hide() calls decides the hidden list's order.
     */
    private void hide(ComponentName cn, int position) {
        ShortcutEntry entry = new ShortcutEntry();
        entry.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn);
        entry.position = position;
        model.items.add(entry);
    }

    /**
     * Keeps item order so assertions compare ordered lists; an item whose intent has no component
     * contributes null.
     */
    private static List<ComponentName> components(List<? extends DesktopItem> items) {
        List<ComponentName> result = new ArrayList<ComponentName>();
        for (DesktopItem item : items) {
            result.add(item.getIntent().getComponent());
        }
        return result;
    }

    @Test
    public void pickerInHideModeReturnsTheHiddenListAndTheChooserFollowsIt() throws Exception {
        ComponentName hidden = addApp("org.test.bank", "org.test.bank.Main");
        ComponentName more = addApp("org.test.chat", "org.test.chat.Main");
        ChooserTestSupport.load();
        hide(hidden, 0);
        AppChooserController controller = new AppChooserController(launcher);

        // The chooser folder's add button.
        controller.chooser.attach(launcher);
        // The request code 20 checked next is the one the result is later dispatched with, so the
        // chooser's listener only matches if both agree.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        // setup() runs the full lifecycle so the picker's views exist, and idle() lets posted list
        // work finish before a tile is looked up.
        AppsMultiChooserActivity picker = Robolectric.buildActivity(AppsMultiChooserActivity.class, started.intent).setup().get();
        idle();
        tileOf(pickerView(picker), more).performClick();
        picker.findViewById(R.id.fb).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The already hidden app comes back first and the newly picked one second, so the picker
        // starts with the current hidden list and appends new choices to it.
        assertEquals(6, result.getIntExtra("intent_target_type", -1));
        List<Intent> chosen = result.getParcelableArrayListExtra("intent_list");
        assertEquals(hidden, chosen.get(0).getComponent());
        assertEquals(more, chosen.get(1).getComponent());
        // Launcher.onActivityResult hands the result to the registered listeners first.
        launcher.getSessionTracker().dispatchActivityResult(20, Activity.RESULT_OK, result);
        // The chooser now holds both apps in the picker's order, hidden first and then the new
        // one.
        assertEquals(Arrays.asList(hidden, more), components(controller.chooser.getItems()));
    }

    /**
     * tileOf searches this ViewGroup for the tile of a component; the cast fails if the view with
     * id av is not a ViewGroup.
     */
    private static android.view.ViewGroup pickerView(AppsMultiChooserActivity picker) {
        return (android.view.ViewGroup) picker.findViewById(R.id.av);
    }

    @Test
    public void reorderAndRemoveChangeTheHiddenList() throws Exception {
        ComponentName a = addApp("org.test.a", "org.test.a.Main");
        ComponentName b = addApp("org.test.b", "org.test.b.Main");
        ChooserTestSupport.load();
        hide(a, 0);
        hide(b, 1);
        AppChooserController controller = new AppChooserController(launcher);
        // Populates the chooser folder directly from the matched apps instead of through the
        // picker, with an empty string and null for the two middle arguments.
        for (ItemSource app : AppChooserController.getMatchedApps(launcher)) {
            controller.chooser.items.add(new ChooserAppItem(controller, "", null, app.getTitle(), app));
        }

        // The folder's drag-sort moves entries through setSize.
        controller.chooser.setSize(launcher, 1, 0);
        // setSize(launcher, 1, 0) moved the entry at index 1 to index 0, turning [a, b] into [b,
        // a] both in the chooser and in model.items.
        assertEquals(Arrays.asList(b, a), components(controller.chooser.getItems()));
        assertEquals(b, model.items.get(0).intent.getComponent());

        // An entry dragged out of the folder leaves the hidden list.
        DesktopItem first = controller.chooser.getItems().get(0);
        controller.chooser.remove(first);
        // Removing b, which the reorder put first, leaves a alone in the model's list.
        assertEquals(1, model.items.size());
        assertEquals(a, model.items.get(0).intent.getComponent());
        assertTrue(!controller.chooser.getItems().contains(first));
    }
}
