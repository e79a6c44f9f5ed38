/*
 * Drives the default-home prompt with Robolectric's package manager. addOtherHomes registers fake
 * home activities, makes the first one the preferred home and clears the once-per-process prompt
 * guard. Each test then checks whether a dialog appeared and which interval and last-show time
 * HintManager stored in the launcher prefs. A prompt appears only once the stored number of days
 * has passed since the last show; a shown prompt leaves the interval at 8 when 7 or nothing was
 * stored, and a stored 20 is cut to 14. The other tests follow the guide's end, the settings
 * toggle and DispatchActivity through ResolverActivity, each ending in a home chooser intent that
 * carries flag 11.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calmetor.launcher.DispatchActivity;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.support.defaultlauncher.MockedHomeActivity;
import com.calmetor.launcher.support.settings.ResolverActivity;
import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * When another app is the default home, the launcher prompts by its day interval (handler message
 * 5), and the settings toggle and the own chooser open the system home chooser (flag 11).
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherPromptTest {

    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000.
     */
    private static final long DAY = 86400000L;
    private Launcher launcher;
    private PackageManager pm;

    @Before
    public void setUp() {
        // Only constructed, with no lifecycle calls, so the tests drive HintManager on it
        // directly.
        launcher = Robolectric.buildActivity(Launcher.class).get();
        pm = launcher.getPackageManager();
    }

    /** Adds other home apps; the first becomes the default home. */
    private void addOtherHomes(int count) {
        // The home intent the fake apps answer to; with count 2 the packages are com.other.home0
        // and com.other.home1, each with an activity named Home.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (int i = 0; i < count; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.other.home" + i;
            info.activityInfo.name = "com.other.home" + i + ".Home";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = "com.other.home" + i;
            info.nonLocalizedLabel = "Home " + i;
            shadowOf(pm).addResolveInfoForIntent(home, info);
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Makes com.other.home0 the preferred handler of the home filter, so this launcher is not
        // the default home.
        pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName("com.other.home0", "com.other.home0.Home"));
        // As after a restart: the once-per-process guard is cleared.
        HintManager.resetDefaultLauncherHint(launcher);
    }

    @Test
    public void hintsAfterLoadingShowTheDefaultHomeDialog() {
        addOtherHomes(5);
        // Handler message 5, 3 s after loading ends.
        HintManager.showHints(launcher);
        // 2900 ms is short of the 3 s delay; the next 100 ms reaches it and shows the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        // With no interval stored before, a shown prompt leaves 8.
        assertEquals(8, Prefs.getLauncherInt(launcher, "pref_default_launcher_hint_next_day_delay_interval", 0));
    }

    @Test
    public void promptWaitsForItsIntervalWhichGrowsUpTo14Days() {
        addOtherHomes(5);
        Prefs.setLauncherInt(launcher, "pref_default_launcher_hint_next_day_delay_interval", 7);
        // Shown 6 days ago with a 7-day interval: too early, so no dialog.
        Prefs.setLauncherLong(launcher, "pref_default_launcher_hint_last_show_time", System.currentTimeMillis() - 6 * DAY);
        HintManager.maybeShowDefaultLauncherHint(launcher);
        assertNull(ShadowDialog.getLatestDialog());

        // Clears the guard again, so the next call is judged by the stored time and interval
        // alone.
        HintManager.resetDefaultLauncherHint(launcher);
        // One minute past 7 days, so the prompt shows and the interval moves from 7 to 8.
        Prefs.setLauncherLong(launcher, "pref_default_launcher_hint_last_show_time", System.currentTimeMillis() - 7 * DAY - 60000L);
        HintManager.maybeShowDefaultLauncherHint(launcher);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(8, Prefs.getLauncherInt(launcher, "pref_default_launcher_hint_next_day_delay_interval", 0));

        HintManager.resetDefaultLauncherHint(launcher);
        Prefs.setLauncherInt(launcher, "pref_default_launcher_hint_next_day_delay_interval", 20);
        HintManager.maybeShowDefaultLauncherHint(launcher);
        // A stored interval of 20 comes back as 14.
        assertEquals(14, Prefs.getLauncherInt(launcher, "pref_default_launcher_hint_next_day_delay_interval", 0));
    }

    @Test
    public void noPromptWithOnlyTwoHomeApps() {
        // From Nougat one of two home apps is the system's FallbackHome: nothing to choose.
        addOtherHomes(1);
        HintManager.maybeShowDefaultLauncherHint(launcher);
        assertNull(ShadowDialog.getLatestDialog());
        // The last-show time reads 0 and not the -1 default, so the call writes the key even
        // though it shows no dialog.
        assertEquals(0L, Prefs.getLauncherLong(launcher, "pref_default_launcher_hint_last_show_time", -1L));
    }

    @Test
    public void endOfTheGuideAsksForTheDefaultHomeOnlyWhenNeeded() {
        // Without other home apps, the guide's end shows nothing.
        HintManager.dismissGuide(launcher);
        assertNull(ShadowDialog.getLatestDialog());

        addOtherHomes(2);
        HintManager.dismissGuide(launcher);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsToggleOpensTheHomeChooser() {
        addOtherHomes(2);
        WorkspaceSettingsActivity settings = Robolectric.buildActivity(WorkspaceSettingsActivity.class).get();
        // Turning the toggle on: a null preference with true as the new value.
        new ConfirmOnChangeListener(settings).onPreferenceChange(null, true);

        // The home chooser is started from the settings activity, so it is read from that
        // activity's shadow.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(11, chooser.getIntExtra("flag", 0));
        // enabled around the probe, back to its manifest state afterwards
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                pm.getComponentEnabledSetting(new ComponentName(launcher, MockedHomeActivity.class)));
    }

    @Test
    public void dispatchOpensTheOwnChooserWhichHandsOverToTheSystemOne() {
        addOtherHomes(2);
        // The select-launcher action with isOnceMore set; DispatchActivity passes isOnceMore on to
        // ResolverActivity, as the assertions below check.
        Intent select = new Intent(launcher, DispatchActivity.class).setAction("action.select.launcher")
                .putExtra("isOnceMore", true).putExtra("isHint", false);
        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class, select).setup().get();
        Intent own = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(ResolverActivity.class.getName(), own.getComponent().getClassName());
        assertTrue(own.getBooleanExtra("isOnceMore", false));
        // DispatchActivity finishes as soon as it has started the resolver.
        assertTrue(dispatch.isFinishing());

        ResolverActivity resolver = Robolectric.buildActivity(ResolverActivity.class, own).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Three rows, one of them this launcher's package, which the resolver preselects.
        assertEquals(3, resolver.adapter.getCount());
        assertEquals(resolver.adapter.indexOfPackage("com.calmetor.launcher"), resolver.selectedPosition);
        // The system chooser is started through the application context, so it is read from the
        // application's shadow, not the resolver's.
        Intent systemChooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(systemChooser.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(11, systemChooser.getIntExtra("flag", 0));
        assertTrue(resolver.isFinishing());
    }
}
