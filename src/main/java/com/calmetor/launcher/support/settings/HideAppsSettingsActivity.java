/*
 * Loads the hide-apps settings XML and attaches a separate change listener to each of its two
 * check boxes, one for the all-apps list and one for search.
 */
package com.calmetor.launcher.support.settings;

import android.os.Bundle;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.CheckBoxPreference;

import unnamed.BaseSettingsActivity;
import unnamed.HideAppsChangeListener;
import unnamed.HideAppsDrawerChangeListener;

public class HideAppsSettingsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.f);
        bindPreferences();
    }

    /**
     * Each lookup is cast without a null check, so both keys must be present in the XML.
     */
    private void bindPreferences() {
        ((CheckBoxPreference) findPreference("pref_key_hideapps_showin_allapps"))
                .setOnPreferenceChangeListener(new HideAppsChangeListener(this));
        ((CheckBoxPreference) findPreference("pref_key_hideapps_showin_search"))
                .setOnPreferenceChangeListener(new HideAppsDrawerChangeListener(this));
    }

}
