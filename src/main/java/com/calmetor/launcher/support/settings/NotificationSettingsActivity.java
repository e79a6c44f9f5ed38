/*
 * Builds the notification settings screen from its XML. The SMS and call checkboxes are set from
 * stored preferences, and each gets its own change listener built with this activity.
 */
package com.calmetor.launcher.support.settings;

import android.os.Bundle;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.CheckBoxPreference;

import unnamed.AltNotificationToggleListener;
import unnamed.BaseSettingsActivity;
import unnamed.LauncherPreferences;
import unnamed.NotificationToggleListener;

public class NotificationSettingsActivity extends BaseSettingsActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.h);
		setupTitle();
	}
	
	/**
	 * Despite its name, this binds the two checkboxes and does not touch the title.
	 */
	private void setupTitle() {
		CheckBoxPreference pref;
		
		pref = (CheckBoxPreference) findPreference("pref_notification_sms_enable");
		// The checked state is set from the stored value before the listener is attached.
		pref.setCheckedState(LauncherPreferences.isSmsNotificationEnabled(this));
		pref.setOnPreferenceChangeListener(new NotificationToggleListener(this));
		
		pref = (CheckBoxPreference) findPreference("pref_notification_call_enable");
		pref.setCheckedState(LauncherPreferences.isCallNotificationEnabled(this));
		pref.setOnPreferenceChangeListener(new AltNotificationToggleListener(this));
	}
	
}
