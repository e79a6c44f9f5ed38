/*
 * Drives the gesture settings screen through the single-app chooser. Choosing the launch-an-app
 * option starts AppsSingleChooserActivity for a result, and a tile click returns the picked
 * component. The settings screen then stores that component as the gesture's action in
 * LauncherPreferences. The second test delivers the result to a recreated settings screen instead,
 * so the pick must still reach the gesture that started the chooser.
 */
package com.calmetor.launcher.components.choiceapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ModelTestSupport.addApp;
import static unnamed.ChooserTestSupport.app;
import static unnamed.ChooserTestSupport.idle;
import static unnamed.ChooserTestSupport.tileOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.calmetor.launcher.App;
import com.calmetor.launcher.preference.ListPreference;
import com.calmetor.launcher.support.settings.GestureSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ChooserTestSupport;
import unnamed.GestureAction;
import unnamed.LauncherPreferences;
import unnamed.ShortcutAction;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppsSingleChooserActivityTest {
    @Before
    public void setUp() {
        ChooserTestSupport.setUpProvider();
    }

    @Test
    public void gestureAppIsPickedAndSaved() throws Exception {
        // Registers one app. The returned component is what the tile, the result intent and the
        // saved value are checked against.
        ComponentName mail = addApp("org.test.mail", "org.test.mail.Main");
        ChooserTestSupport.load();
        GestureSettingsActivity settings = Robolectric.buildActivity(GestureSettingsActivity.class).setup().get();
        ListPreference up = (ListPreference) settings.findPreference(GestureAction.UP.getPreferenceKey(settings));

        // The "launch an app" option (type 2) opens the chooser for result 1.
        up.getOnPreferenceChangeListener().onPreferenceChange(up, "2,,App");
        // Robolectric records the start instead of running it, so the chooser is built by hand
        // from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        AppsSingleChooserActivity chooser = Robolectric.buildActivity(AppsSingleChooserActivity.class, started.intent).setup().get();
        // Idles the main looper so the chooser's app tiles are in place before one is looked up.
        idle();
        tileOf(chooser.getScrollView(), mail).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent choice = shadowOf(chooser).getResultIntent();
        assertEquals(mail, choice.getComponent());
        // Hands the chooser's result back to the settings screen. Robolectric pairs it with the
        // earlier request through started.intent.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, choice);
        ShortcutAction saved = LauncherPreferences.loadGesture(app(), GestureAction.UP);
        assertEquals("2", saved.type);
        // The data is the short flattened form, for example org.test.mail/.Main for this app.
        assertEquals(mail.flattenToShortString(), saved.data);
    }

    @Test
    public void gestureAppPickedAfterTheSettingsScreenIsRecreatedIsSaved() throws Exception {
        ComponentName mail = addApp("org.test.mail", "org.test.mail.Main");
        ChooserTestSupport.load();
        ActivityController<GestureSettingsActivity> controller = Robolectric.buildActivity(GestureSettingsActivity.class).setup();
        GestureSettingsActivity settings = controller.get();
        ListPreference down = (ListPreference) settings.findPreference(GestureAction.DOWN.getPreferenceKey(settings));
        down.getOnPreferenceChangeListener().onPreferenceChange(down, "2,,App");
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();

        // The screen is rotated while the chooser is open, then the app comes back.
        settings = controller.recreate().get();
        // The fresh intent carries only the component. The recreated screen never saw the change
        // for DOWN, yet it must save the pick under DOWN.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setComponent(mail));
        ShortcutAction saved = LauncherPreferences.loadGesture(app(), GestureAction.DOWN);
        assertEquals("2", saved.type);
        assertEquals(mail.flattenToShortString(), saved.data);
    }
}
