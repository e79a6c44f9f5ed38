/*
 * Drives AppChooserController on a real Launcher activity. After the model loader reports ready,
 * the test adds ShortcutEntry items to its items list by hand, opens the chooser and reads the
 * first LinkItem of the folder it opens. The first test also clicks that item and presses back;
 * the second puts a web shortcut ahead of the app entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ModelTestSupport.addApp;
import static unnamed.ChooserTestSupport.idle;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppChooserControllerTest {
    @Before
    public void setUp() {
        // Runs ChooserTestSupport's provider setup before any Launcher is built.
        ChooserTestSupport.setUpProvider();
    }

    @Test
    public void appListChooserShowsHiddenAppsLaunchesThemAndClosesOnBack() throws Exception {
        // addApp makes the component a launchable app; the entry below points at it by explicit
        // component.
        ComponentName hidden = addApp("org.test.bank", "org.test.bank.Main");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ChooserTestSupport.await(() -> launcher.getModelLoader().ready);
        ShortcutEntry entry = new ShortcutEntry();
        entry.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(hidden);
        // The entry is added only after the loader reports ready, and the chooser opened next
        // still lists it.
        launcher.getModelLoader().items.add(entry);

        new AppChooserController(launcher).open();
        idle();

        WorkItem open = launcher.getOpenFolder();
        LinkItem item = (LinkItem) open.getFolder().getItems().get(0);
        assertEquals(hidden, item.getIntent().getComponent());
        // onItemClick returning true means the click was handled; the started intent names the
        // same component.
        assertTrue(item.onItemClick(launcher, null, null));
        assertEquals(hidden, shadowOf(launcher).getNextStartedActivity().getComponent());
        // Back closes the open folder once queued work has run.
        launcher.onBackPressed();
        idle();
        assertNull(launcher.getOpenFolder());
    }

    @Test
    public void chooserOpensWithAWebShortcutOnTheDesktop() throws Exception {
        ComponentName mail = addApp("org.test.mail", "org.test.mail.Main");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ChooserTestSupport.await(() -> launcher.getModelLoader().ready);
        ShortcutEntry web = new ShortcutEntry();
        web.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"));
        ShortcutEntry entry = new ShortcutEntry();
        entry.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(mail);
        // The web entry goes in first, so the assertion shows that it does not take the first
        // folder slot.
        launcher.getModelLoader().items.add(web);
        launcher.getModelLoader().items.add(entry);

        new AppChooserController(launcher).open();
        idle();

        LinkItem item = (LinkItem) launcher.getOpenFolder().getFolder().getItems().get(0);
        assertEquals(mail, item.getIntent().getComponent());
    }
}
