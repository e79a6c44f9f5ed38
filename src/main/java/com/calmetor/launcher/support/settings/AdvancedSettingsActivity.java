/*
 * Shows the advanced settings screen from R.xml.c. It attaches change listeners to the
 * auto-category and auto-arrange checkboxes and a click listener to the hide-apps entry. A
 * BackupPreferenceController created in onCreate is refreshed on every resume.
 */
package com.calmetor.launcher.support.settings;

import android.content.Context;
import android.os.Bundle;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.CheckBoxPreference;

import unnamed.AutoArrangeChangeListener;
import unnamed.AutoCategoryChangeListener;
import unnamed.BackupPreferenceController;
import unnamed.BaseSettingsActivity;
import unnamed.HideAppsClickListener;

public class AdvancedSettingsActivity extends BaseSettingsActivity {
    private BackupPreferenceController settingsHelper;
    
    /**
     * Binds all three preferences, so it must follow addPreferencesFromResource for findPreference
     * to find them.
     */
    private void setupTitle() {
        bindAutoCategory(this);
        bindAutoArrange(this);
        bindHideApps(this);
    }
    
    private void bindAutoCategory(Context context) {
        // The cast requires the XML to declare this key as a CheckBoxPreference; any other type
        // throws ClassCastException.
        CheckBoxPreference pref = (CheckBoxPreference) findPreference("pref_auto_category");
        pref.setOnPreferenceChangeListener(new AutoCategoryChangeListener(this));
    }
    
    private void bindAutoArrange(Context context) {
        CheckBoxPreference pref = (CheckBoxPreference) findPreference("pref_auto_arrange");
        pref.setOnPreferenceChangeListener(new AutoArrangeChangeListener(this));
    }

    private void bindHideApps(Context context) {
        findPreference("pref_hide_apps").setOnPreferenceClickListener(new HideAppsClickListener(this, context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.c);
        setupTitle();
        settingsHelper = new BackupPreferenceController(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate always runs before onResume, so settingsHelper is already set here.
        settingsHelper.refresh();
    }
}
