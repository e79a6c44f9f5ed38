/*
 * Clicks preferences on the about screen by key and checks the intents it starts and the dev-mode
 * flag. A single activity goes through update, mail, five logo taps that turn dev mode on and add
 * the send-log row, the send-log click, then five more taps that turn dev mode off. Each
 * getNextStartedActivity call takes one queued intent, so the reads must follow the clicks in the
 * same order.
 */
package com.calmetor.launcher.support.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LauncherPreferences;

/**
 * About: the version row opens the store page, feedback opens a mail draft, and five quick taps
 * on the logo switch dev mode, which brings up the send-log row that mails the error log.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        // Runs before the activity is built, so its cached preferences start from the stored
        // values.
        LauncherPreferences.init();
    }

    @Test
    public void updateFeedbackAndDevModeSendLog() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Before dev mode is on, the send-log row is not in the preference hierarchy at all.
        assertNull(about.findPreference("pref_key_send_error_log"));

        SettingsTestSupport.click(about, "pref_key_about_update");
        Intent market = shadowOf(about).getNextStartedActivity();
        // The data string is passed as the failure message, so a failed check shows the URI that
        // was actually built.
        assertTrue(market.getDataString(), market.getDataString().contains("id=com.calmetor.launcher"));

        SettingsTestSupport.click(about, "pref_key_about_mail");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(about).getNextStartedActivity().getAction());

        // The test expects exactly five taps to switch dev mode on; the second loop of five below
        // switches it back off.
        for (int i = 0; i < 5; i++) {
            SettingsTestSupport.click(about, "pref_key_about_logo");
        }
        assertTrue(LauncherPreferences.isDevMode(about));
        assertNotNull(about.findPreference("pref_key_send_error_log"));
        SettingsTestSupport.click(about, "pref_key_send_error_log");
        Intent mail = shadowOf(about).getNextStartedActivity();
        // The send-log row starts an intent whose data is a mailto URI for a fixed address.
        assertEquals("mailto:support@mail.example", mail.getDataString());

        for (int i = 0; i < 5; i++) {
            SettingsTestSupport.click(about, "pref_key_about_logo");
        }
        assertFalse(LauncherPreferences.isDevMode(about));
    }
}
