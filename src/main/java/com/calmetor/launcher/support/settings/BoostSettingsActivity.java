/*
 * Loads the boost settings XML and attaches a click listener to the package-name preference, which
 * lets the user choose apps.
 */
package com.calmetor.launcher.support.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.calmetor.launcher.R;

import unnamed.BaseSettingsActivity;
import unnamed.ChooseAppsClickListener;

public class BoostSettingsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.i);

        setupTitle();
    }

    /**
     * Only binds the package-name preference. No title is set here.
     */
    private void setupTitle() {
        bindPackageNamePreference(this);
    }

    private void bindPackageNamePreference(Context context) {
        PreferenceCategory category = (PreferenceCategory) findPreference("pref_category_boost");

        Preference reset = findPreference("pref_key_package_name");
        // ChooseAppsClickListener handles the tap. It is given both the activity and the context
        // argument, which here are the same object.
        reset.setOnPreferenceClickListener(new ChooseAppsClickListener(this, context));
    }

}
