package com.calmetor.launcher.support.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.IdRes;

/**
 * Taps on settings rows the way the list does it (Preference.performClick), list choices through
 * the list's own dialog, and the positive button of the launcher's own dialogs.
 */
final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(PreferenceActivity activity, String key) {
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
        idle();
    }

    static void choose(PreferenceActivity activity, String key, String value) {
        ListPreference list = (ListPreference) activity.findPreference(key);
        list.performClick(activity.getPreferenceScreen());
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(list.findIndexOfValue(value));
        idle();
    }

    /** Positive button of the launcher's own AlertDialog shown last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(IdRes.button2).performClick();
        idle();
    }
}
