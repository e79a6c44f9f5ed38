/*
 * Builds the About settings screen from R.xml.b. It attaches listener objects to the update, mail,
 * logo and error-log entries and removes the agreement and policy entries. The error-log entry
 * stays on screen only in dev mode. Static accessors let other classes reach the private error-log
 * preference, the feedback category and the rapid-click check, which keeps the time of the last
 * recorded click.
 */
package com.calmetor.launcher.support.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.PreferenceCategory;

import unnamed.BaseSettingsActivity;
import unnamed.MarketUtils;
import unnamed.MailPreferenceListener;
import unnamed.LogoPreferenceListener;
import unnamed.SendErrorLogListener;
import unnamed.UpdatePreferenceListener;
import unnamed.LauncherPreferences;

public class AboutActivity extends BaseSettingsActivity {
    private PreferenceCategory aboutCategory;
    private Preference updatePreference;
    private Preference sendErrorLogPreference;
    private long lastClickTime;

    private PreferenceCategory feedbackCategory;

    public static Preference getSendErrorLogPreference(AboutActivity activity) {
        return activity.sendErrorLogPreference;
    }

    public static boolean isRapidClick(AboutActivity activity, long timestamp) {
        return activity.checkRapidClick(timestamp);
    }

    public static PreferenceCategory getFeedbackCategory(AboutActivity activity) {
        return activity.feedbackCategory;
    }

    /**
     * Must run after addPreferencesFromResource; otherwise the findPreference lookups return null
     * and the calls on them throw.
     */
    private void bindPreferences(Context context) {
        aboutCategory = (PreferenceCategory) findPreference("pref_key_category_about");
        updatePreference = aboutCategory.findPreference("pref_key_about_update");
        // The summary is R.string.bl followed directly by the installed version name of
        // com.calmetor.launcher.
        updatePreference.setSummary(getResources().getString(R.string.bl) + MarketUtils.getVersionName(this, "com.calmetor.launcher"));
         updatePreference.setOnPreferenceClickListener(new UpdatePreferenceListener(this, context));

        aboutCategory.findPreference("pref_key_about_mail").setOnPreferenceClickListener(new MailPreferenceListener(this));

        Preference termPref = aboutCategory.findPreference("pref_key_launcher_user_agreement");
        aboutCategory.removePreference(termPref);

        Preference policyPref = aboutCategory.findPreference("pref_key_launcher_privacy_policy");
        aboutCategory.removePreference(policyPref);

        aboutCategory.findPreference("pref_key_about_logo").setOnPreferenceClickListener(new LogoPreferenceListener(this, context));

        feedbackCategory = (PreferenceCategory) findPreference("pref_key_category_feedback");
        sendErrorLogPreference = feedbackCategory.findPreference("pref_key_send_error_log");
        if (! LauncherPreferences.isDevMode(context)) {
            feedbackCategory.removePreference(sendErrorLogPreference);
        }
        // The listener is attached even when the preference has been removed, because the field
        // still holds it for getSendErrorLogPreference.
        sendErrorLogPreference.setOnPreferenceClickListener(new SendErrorLogListener(this, context));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.b);
        bindPreferences(this);
    }
    
    /**
     * Returns true when this click comes 0 to 300 ms after the last recorded one. For example,
     * last 1000 and now 1200 gives a gap of 200, so it returns true and records 1200. A gap over
     * 300 records the new time and returns false, and a negative gap changes nothing.
     */
    private boolean checkRapidClick(long timestamp) {
        long period = timestamp - lastClickTime;
        if (period >= 0 && period <= 300) {
            lastClickTime = timestamp;
            return true;
        } else if (period >= 300) {
            lastClickTime = timestamp;
        }
        
        return false;
    }
}
