package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rating prompt: its first gap depends on the country, each showing widens the gap by a day,
 * and the positive button opens the store page and stops further prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingHintTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void setCountry(String iso) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(iso);
    }

    @Test
    public void firstGapByCountry() {
        setCountry("in");
        assertEquals(4, HintManager.getRatingDelayDays(activity));
        setCountry("ID");
        assertEquals(4, HintManager.getRatingDelayDays(activity));
        setCountry("th");
        assertEquals(2, HintManager.getRatingDelayDays(activity));
        setCountry("de");
        assertEquals(1, HintManager.getRatingDelayDays(activity));
    }

    @Test
    public void promptRespectsTheGapAndThePositiveButtonOpensTheStore() {
        setCountry("th");
        HintManager.showRatingHint(activity, HintType.NORMAL, false);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        // Shown once: the 2-day gap of "th" grows to 3 days.
        assertEquals(3, Prefs.getLauncherInt(activity, "pref_rating_hint_next_day_delay_interval", 0));

        // Inside the gap nothing new is shown.
        ShadowDialog.reset();
        HintManager.showRatingHint(activity, HintType.NORMAL, false);
        assertNull(ShadowDialog.getLatestDialog());

        // Three days and a minute later it shows again.
        Prefs.setLauncherLong(activity, "pref_rating_hint_last_show_time",
                System.currentTimeMillis() - 3 * 86400000L - 60000L);
        HintManager.showRatingHint(activity, HintType.NORMAL, false);
        prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertEquals(4, Prefs.getLauncherInt(activity, "pref_rating_hint_next_day_delay_interval", 0));

        prompt.findViewById(IdRes.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.calmetor.launcher", store.getDataString());
        assertFalse(prompt.isShowing());
        assertTrue(Prefs.getLauncherBoolean(activity, "pref_show_rating_result_like", false));

        // Liked: no typed prompt any more, even after the gap.
        ShadowDialog.reset();
        Prefs.setLauncherLong(activity, "pref_rating_hint_last_show_time", 0L);
        HintManager.showRatingHint(activity, HintType.NORMAL, false);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
