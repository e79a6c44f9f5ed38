/*
 * Hosts the launcher's workspace settings as a preference screen. onCreate loads the XML, attaches
 * click listeners to the system-settings, share, grade and restart entries, and starts the
 * PurchaseManager singleton, which onDestroy disposes. The default-launcher checkbox is rebuilt on
 * creation and on every resume. It is removed when this app is already the default home, or when
 * no other home app exists. Otherwise it shows a check state and a matching title. Two static
 * helpers let other classes reach private methods.
 */
package com.calmetor.launcher.support.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceGroup;
import android.text.Html;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.CheckBoxPreference;

import unnamed.ActionInfo;
import unnamed.BaseSettingsActivity;
import unnamed.ConfirmOnChangeListener;
import unnamed.HintManager;
import unnamed.HomeLauncherHelper;
import unnamed.LocaleUtils;
import unnamed.OpenSystemSettingsListener;
import unnamed.PurchaseManager;
import unnamed.ResetPreferenceClickListener;
import unnamed.ShareHelper;
import unnamed.WidgetTitleProvider;
import unnamed.WorkspaceDefaultsClickListener;
import unnamed.WorkspaceResetClickListener;

public class WorkspaceSettingsActivity extends BaseSettingsActivity {

    /**
     * Static bridge to the private shareLauncher, which only shows the rating hint through
     * HintManager.
     */
    public static void callShareLauncher(WorkspaceSettingsActivity act) {
        act.shareLauncher();
    }

    private void setupTitle() {
        setupDefaultLauncherPref();
        setupRestartPreference();
        // Each of these lookups is dereferenced without a null check, so every key must exist in
        // R.xml.k or setup throws a NullPointerException.
        findPreference("pref_key_system_settings")
                .setOnPreferenceClickListener(new OpenSystemSettingsListener(this));
        findPreference("pref_key_launcher_share")
                .setOnPreferenceClickListener(new WorkspaceDefaultsClickListener(this));
        findPreference("pref_key_about_grade")
                .setOnPreferenceClickListener(new WorkspaceResetClickListener(this));
        // Initialised with the application instance and paired with dispose in onDestroy, so each
        // created activity holds the manager for its lifetime.
        PurchaseManager.getInstance().init(App.getInstance());
    }

    private void shareLauncher() {
        HintManager.showRatingHint(this, null, false);
    }

    public static void refreshDefaultLauncher(WorkspaceSettingsActivity act) {
        act.updateDefaultLauncherPref();
    }

    /**
     * Shows the share dialog with string R.string.g7, the current locale and an action array
     * holding one null entry.
     */
    public static void showSettingsDialog(final Activity context) {
        ShareHelper.showShareDialog(context,
                R.string.g7, new WidgetTitleProvider(), null, null, LocaleUtils.getCurrentLocale(),
                new ActionInfo[]{null});
    }

    private void setupDefaultLauncherPref() {
        CheckBoxPreference launcherPref =
                (CheckBoxPreference) getPreferenceManager().findPreference(
                        "pref_key_quick_default_launcher");
        // Sets state before the listener is attached. The update may remove this entry from its
        // category, and the null check below covers a missing key.
        updateDefaultLauncherPref();
        if (launcherPref != null) {
            launcherPref.setOnPreferenceChangeListener(new ConfirmOnChangeListener(this));
        }
    }

    private void setupRestartPreference() {
        getPreferenceScreen().findPreference("pref_key_launcher_restart")
                .setOnPreferenceClickListener(new ResetPreferenceClickListener(this));
    }

    private void updateDefaultLauncherPref() {
        CheckBoxPreference launcherPref =
                (CheckBoxPreference) getPreferenceManager().findPreference(
                        "pref_key_quick_default_launcher");
        // Already default or no other home activity to choose, remove preference
        if (HomeLauncherHelper.isDefaultLauncher(this)
                || !HomeLauncherHelper.hasMultipleHomeApps(this)) {
            PreferenceGroup category =
                    (PreferenceGroup) findPreference("pref_key_category_default");
            if (category != null && launcherPref != null) {
                category.removePreference(launcherPref);
            }
        } else { // Update check state
            if (launcherPref != null) {
                boolean isDefault = HomeLauncherHelper.isDefaultLauncher(this);
                // The checked state mirrors whether this app is the default home. An unchecked
                // title gets R.string.c5 appended in red through an HTML font tag.
                launcherPref.setChecked(isDefault);
                if (!isDefault) {
                    launcherPref
                            .setTitle(Html.fromHtml(getString(R.string.c4) + " <font color=red>"
                                    + getString(R.string.c5) + "</font>"));
                } else {
                    launcherPref.setTitle(getString(R.string.c4));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        addPreferencesFromResource(R.xml.k);
        // Must follow addPreferencesFromResource, because every findPreference in setup needs the
        // inflated screen.
        setupTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PurchaseManager.getInstance().dispose();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-evaluated on each resume because the default home app can change while this screen is
        // in the background.
        updateDefaultLauncherPref();
        sendBroadcast(new Intent("com.calmetor.launcher.action.FORCE_HIDE"));
    }
}
