/*
 * Loads the tools preferences from XML, and on a device that fails the compatibility check it
 * removes the battery settings entry from the tools category.
 */
package com.calmetor.launcher.support.settings;

import android.content.Context;
import android.os.Bundle;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.PreferenceCategory;

import unnamed.BaseSettingsActivity;
import unnamed.LauncherPreferences;

public class ToolsSettingsActivity extends BaseSettingsActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.j);
		setupTitle();
	}
	
	private void setupTitle() {
		// The only setup step is removing the battery entry when needed.
		hideBatterySettings(this);
	}
	
	private void hideBatterySettings(Context context) {
		if (!LauncherPreferences.isCompatibleDevice(context)) {
			PreferenceCategory category = (PreferenceCategory) findPreference("pref_key_category_tools");
			// If the category is missing, nothing is removed and the battery entry stays.
			if (category != null) {
				category.removePreference(findPreference("pref_key_battery_settings"));
			}
		}
	}
	
}
