/*
 * Builds the appearance settings screen from an XML resource and binds each preference to its
 * stored value and to a listener object that handles later changes. onCreate inflates the XML,
 * runs every init method in a fixed order, and registers a receiver for the pay action. onDestroy
 * unregisters that receiver. Purchase results go first to PurchaseManager, and onResume re-reads
 * the lock state. The static methods let listener classes hold or read a seek bar and call the
 * private premium gate and effect binding on this activity.
 */
package com.calmetor.launcher.support.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.DisplayMetrics;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.CheckBoxPreference;
import com.calmetor.launcher.preference.ListPreference;
import com.calmetor.launcher.ui.component.ScreenLayoutSeekBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppearanceChangeListener;
import unnamed.Analytics;
import unnamed.BaseSettingsActivity;
import unnamed.DialogUtils;
import unnamed.EffectPreferences;
import unnamed.FeatureFlags;
import unnamed.FolderIntents;
import unnamed.FolderSnapshotListener;
import unnamed.HideDockbarLabelListener;
import unnamed.HomeLayoutTypeListener;
import unnamed.IconLabelClickListener;
import unnamed.IconPackHelper;
import unnamed.IconRenderer;
import unnamed.KeyEffectsListener;
import unnamed.LauncherPreferences;
import unnamed.LockHomeScreenListener;
import unnamed.LoopHomeScreenListener;
import unnamed.PageTransformer;
import unnamed.PayReceiver;
import unnamed.PremiumDialogListener;
import unnamed.PurchaseManager;
import unnamed.ScreenMetrics;
import unnamed.SearchBarListener;
import unnamed.TextColorTypeListener;
import unnamed.ThirdVendorIconsListener;
import unnamed.WallpaperTypeListener;
import unnamed.WallpaperUtils;

public class AppearanceSettingsActivity extends BaseSettingsActivity {

    /**
     * The receiver is built with this activity. onCreate registers it for the pay action and
     * onDestroy unregisters it, and each of those calls swallows any Throwable.
     */
    private BroadcastReceiver payReceiver = new PayReceiver(this);

    /**
     * This sets only the default value from LauncherPreferences, while most other check boxes here
     * call setChecked. The listener is given the activity and not the context argument.
     */
    private void initLoopHomeScreenPref(Context context) {
        CheckBoxPreference pref = (CheckBoxPreference) getPreferenceManager().findPreference("pref_loop_home_screen");
        pref.setDefaultValue(LauncherPreferences.getDefaultLoopHomeScreen(this));
        pref.setOnPreferenceChangeListener(new LoopHomeScreenListener(this));
    }

    /**
     * Nothing in this class creates the seek bar. It stays null until setScreenLayoutSeekBar
     * stores one, and getScreenLayoutSeekBar hands back whatever was stored.
     */
    private ScreenLayoutSeekBar screenLayoutSeekBar;

    // Static accessors for code outside this class.
    public static ScreenLayoutSeekBar setScreenLayoutSeekBar(AppearanceSettingsActivity activity, ScreenLayoutSeekBar seekBar) {
        // The seek bar is returned so that a caller can store it and use it in one expression.
        activity.screenLayoutSeekBar = seekBar;
        return seekBar;
    }

    /**
     * Passes the chosen effect to the private bindListPreference, so that value, summary and the
     * stored type all change together.
     */
    public static void applyEffect(AppearanceSettingsActivity activity, ListPreference list, PageTransformer selected) {
        activity.bindListPreference(list, selected);
    }

    /**
     * Returns true when premium is already on. Otherwise the upgrade dialog is shown and false is
     * returned, so the caller can refuse the change.
     */
    public static boolean checkPremium(AppearanceSettingsActivity activity) {
        return activity.setupTitle();
    }

    public static ScreenLayoutSeekBar getScreenLayoutSeekBar(AppearanceSettingsActivity activity) {
        return activity.screenLayoutSeekBar;
    }

    /**
     * The list value is the effect's typeId as a string, so typeId 3 selects the entry whose value
     * is "3". The summary is a fixed prefix string followed by the effect title, and the type is
     * also saved to LauncherPreferences.
     */
    private void bindListPreference(com.calmetor.launcher.preference.ListPreference list, PageTransformer selected) {
        String summary = getString(selected.titleRes);
        list.setValue(String.valueOf(selected.typeId));
        list.setSummary(getResources().getString(R.string.b8) + summary);
        LauncherPreferences.setScreenTransformationType(AppearanceSettingsActivity.this, selected.typeId);
    }

    /**
     * Despite its name, this method is the premium gate. It returns true at once if premium is on,
     * and otherwise shows a confirm dialog and returns false.
     */
    private boolean setupTitle() {
        boolean checked;
        if (LauncherPreferences.isPvEnabled(this)) {
            checked = true;
        } else {
            // One listener instance serves as the handler for both dialog buttons.
            PremiumDialogListener dialogListener = new PremiumDialogListener(this);
            DialogUtils.showConfirmDialog(this,
                    getString(R.string.gg),
                    getString(R.string.gh),
                    getString(R.string.g_),
                    dialogListener,
                    getString(R.string.ge),
                    dialogListener);
            // The show event is logged only on the path where the dialog actually appears.
            Analytics.logEvent(this, "Premium_Upgrade_Show");
            checked = false;
        }

        return checked;
    }

    /**
     * Each init method casts the result of a lookup by key without a null check, apart from the
     * two layout-gated ones. The XML loaded in onCreate must therefore contain each key before
     * this runs.
     */
    private void initPreferences() {
        initLoopHomeScreenPref(this);
        initHomeScreenKeyEffects();
        initWallpaperTypePref(this);
        initLockHomeScreenPref(this);
        initSearchBarPref(this);
        initHideDockbarLabelPref(this);
        initFolderTitlebarPref(this);
        initFolderSnapshotPref(this);
        initHomeLayoutTypePref(this);
        initIconLabelTypePref(this);
        initTextColorTypePref(this);
        initThirdVendorIconsPref(this);
    }

    /**
     * The three labels map to the values "0", "1" and "2". The current value is derived with auto
     * taking precedence: if auto is on, "2" is chosen whether or not the type flag is set;
     * otherwise the choice is "1" if the flag is enabled and "0" if not.
     */
    private void initWallpaperTypePref(Context context) {
        ListPreference wallpaperTypePreference = (ListPreference) getPreferenceScreen().findPreference("pref_wallpaper_type_multi");
        final String[] entries = new String[]{getString(R.string.dd), getString(R.string.de), getString(R.string.df)};
        final String[] values = new String[]{"0", "1", "2"};
        wallpaperTypePreference.setEntries(entries);
        wallpaperTypePreference.setEntryValues(values);
        String selectValue = WallpaperUtils.isAutoWallpaperType(this) ? "2" : WallpaperUtils.isWallpaperTypeEnabled(this) ? "1" : "0";
        wallpaperTypePreference.setValue(selectValue);
        // getEntry looks up the label for the value that was just set, so this line must come
        // after setEntries and setValue.
        wallpaperTypePreference.setSummary(wallpaperTypePreference.getEntry());

        wallpaperTypePreference.setOnPreferenceChangeListener(new WallpaperTypeListener(this, context, wallpaperTypePreference, entries));
    }

    /**
     * Looks up the stored effect id, passing the default transformation type along for the search.
     * EffectPreferences then fills in the list, and the change listener receives the same list.
     */
    private void initHomeScreenKeyEffects() {
        PageTransformer selected = EffectPreferences.findEffectById(
                LauncherPreferences.getScreenTransformationType(this),
                LauncherPreferences.getDefaultTransformationType());
        com.calmetor.launcher.preference.ListPreference list = (com.calmetor.launcher.preference.ListPreference) getPreferenceScreen().findPreference("pref_home_screen_key_effects");
        EffectPreferences.bindEffectPreference(this, list, selected);
        list.setOnPreferenceChangeListener(new KeyEffectsListener(this, list));
    }

    /**
     * Only the listener is attached here. The checked state is set in refreshLockHomeScreenPref,
     * which onResume calls.
     */
    private void initLockHomeScreenPref(Context context) {
        CheckBoxPreference enabledCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("pref_lock_home_screen");
        enabledCheckBox.setOnPreferenceChangeListener(new LockHomeScreenListener(this, context));
    }

    /**
     * Runs on every resume, so a lock state that changed while this screen was paused is shown
     * correctly.
     */
    private void refreshLockHomeScreenPref() {
        CheckBoxPreference enabledCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("pref_lock_home_screen");
        enabledCheckBox.setChecked(LauncherPreferences.isLockHomeScreen(this));
    }

    private void initSearchBarPref(Context context) {
        CheckBoxPreference enabledCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("pref_search_bar_clinged");
        enabledCheckBox.setDefaultValue(LauncherPreferences.isSearchBarClinged(this));
        enabledCheckBox.setOnPreferenceChangeListener(new SearchBarListener(this));
    }

    private void initHideDockbarLabelPref(Context context) {
        CheckBoxPreference enabledCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("pref_hide_dockbar_label");
        enabledCheckBox.setChecked(LauncherPreferences.isHideDockbarLabel(this));
        enabledCheckBox.setOnPreferenceChangeListener(new HideDockbarLabelListener(this));
    }

    private void initFolderTitlebarPref(Context context) {
        CheckBoxPreference enabledCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference(
                "pref_show_folder_titlebar");
        enabledCheckBox.setChecked(LauncherPreferences.isFolderTitlebarShown(this));
        enabledCheckBox.setOnPreferenceChangeListener(new AppearanceChangeListener(this));
    }

    /**
     * This preference is shown only with the extended layout flag, or on a device with density of
     * at least 320 dpi and a screen width of at least 720. For example, 480 dpi at width 1080
     * keeps it, while 240 dpi without the flag removes it.
     */
    private void initFolderSnapshotPref(Context context) {
        ListPreference snapshotPref = (ListPreference) getPreferenceScreen().findPreference("pref_key_folder_snapshot_display");

        if (FeatureFlags.isExtendedLayout(context) ||
                (DisplayMetrics.DENSITY_DEVICE >= 320 && ScreenMetrics.getScreenWidth(context) >= 720)) {
            // The two labels are the same format string filled with the small and large sizes,
            // using index 0 and index 1 of each size array.
            final String[] entries = new String[]{context.getString(R.string.fe,
                    FolderIntents.getSmallSize()[0], FolderIntents.getSmallSize()[1]),
                    context.getString(R.string.fe,
                            FolderIntents.getLargeSize()[0], FolderIntents.getLargeSize()[1])};
            final String[] values = new String[]{"0", "1"};
            // Snapshot display on maps to "0", the small entry, and off maps to "1". The summary
            // is set after the entries, so getEntry can resolve the value.
            final String currentValue = FolderIntents.isSnapshotDisplayOn(context) ? "0" : "1";
            snapshotPref.setValue(currentValue);
            snapshotPref.setEntries(entries);
            snapshotPref.setEntryValues(values);
            snapshotPref.setSummary(snapshotPref.getEntry());

            snapshotPref.setOnPreferenceChangeListener(new FolderSnapshotListener(this, context, snapshotPref, entries));
        } else {
            // On smaller screens the preference is removed from the layout category. Both lookups
            // are null-checked here.
            PreferenceCategory layoutCategory = (PreferenceCategory) findPreference("pref_category_layout");
            if (snapshotPref != null && layoutCategory != null) {
                layoutCategory.removePreference(snapshotPref);
            }
        }
    }

    /**
     * Uses the same screen gate as the folder snapshot. pvEnabled is true only with the extended
     * layout flag, and only then is a custom entry appended.
     */
    private void initHomeLayoutTypePref(Context context) {
        if (FeatureFlags.isExtendedLayout(context) ||
                (DisplayMetrics.DENSITY_DEVICE >= 320 && ScreenMetrics.getScreenWidth(context) >= 720)) {

            boolean pvEnabled = FeatureFlags.isExtendedLayout(context);

            ListPreference homeLayoutType = (ListPreference) findPreference("pref_home_layout_type");

            String[] entries = context.getResources().getStringArray(R.array.a);
            if (pvEnabled) {
                // The array is copied into one that is one element longer, leaving the last slot
                // for the custom layout.
                String[] extEntries = new String[entries.length + 1];
                for (int i = 0; i < entries.length; i++) {
                    extEntries[i] = entries[i];
                }
                int index = LauncherPreferences.getHomeLayoutType(context);
                if (pvEnabled) {
                    // A negative stored type means a custom layout is active. In that case the
                    // label shows the stored dimensions, for example a layout of {5,4} gives "5x4"
                    // followed by the custom label in parentheses. Otherwise only the custom label
                    // is shown.
                    extEntries[entries.length] = index < 0 ?
                            LauncherPreferences.getHomeLayout(context)[0] + "x" + LauncherPreferences.getHomeLayout(context)[1] +
                                    " (" + context.getString(R.string.ex) + ")" :
                            context.getString(R.string.ex);
                }
                entries = extEntries;
            }
            homeLayoutType.setEntries(entries);

            // Entry values are the positions as strings. With three array entries plus the custom
            // one they become "0", "1", "2", "-1", so a stored type of -1 selects the custom
            // entry.
            String[] entryValues = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                entryValues[i] = String.valueOf(i);
            }
            if (pvEnabled) {
                entryValues[entries.length - 1] = "-1";
            }
            homeLayoutType.setEntryValues(entryValues);
            homeLayoutType.setValue(String.valueOf(LauncherPreferences.getHomeLayoutType(context)));
            // The summary shows the current layout dimensions, not the entry label, so a custom
            // size is also shown.
            homeLayoutType.setSummary(
                    LauncherPreferences.getHomeLayout(context)[0] + "x" + LauncherPreferences.getHomeLayout(context)[1]);
            homeLayoutType.setOnPreferenceChangeListener(new HomeLayoutTypeListener(this, context, homeLayoutType, pvEnabled));
        } else {
            PreferenceCategory layoutCategory = (PreferenceCategory) findPreference("pref_category_layout");
            Preference homeLayoutType = getPreferenceScreen().findPreference("pref_home_layout_type");
            if (homeLayoutType != null && layoutCategory != null) {
                layoutCategory.removePreference(homeLayoutType);
            }
        }
    }

    private void initIconLabelTypePref(Context context) {
        Preference titleTypePreference = getPreferenceManager().findPreference("pref_key_icon_label_type");
        // This is a click listener rather than a change listener, so the handler decides what
        // happens on tap.
        titleTypePreference.setOnPreferenceClickListener(new IconLabelClickListener(this));
    }

    private void initTextColorTypePref(Context context) {
        ListPreference textColorTypePreference = (ListPreference) getPreferenceScreen().findPreference("pref_key_text_color_type");
        final String[] entries = new String[]{
                context.getString(R.string.f5),
                context.getString(R.string.f6),
                context.getString(R.string.f7)
        };
        final String[] values = new String[]{
                String.valueOf(0),
                String.valueOf(1),
                String.valueOf(2)
        };
        // The stored type is used directly as an index into the three labels, so it must be 0, 1
        // or 2.
        int index = IconRenderer.getTextColorType(context);
        textColorTypePreference.setValue(String.valueOf(index));
        textColorTypePreference.setEntries(entries);
        textColorTypePreference.setEntryValues(values);
        textColorTypePreference.setSummary(context.getString(R.string.f8, entries[index]));

        textColorTypePreference.setOnPreferenceChangeListener(new TextColorTypeListener(this, textColorTypePreference, context, entries));
    }

    /**
     * Collects icon-pack packages that answer either of two intent actions, keyed by package name,
     * with "default" mapped to "System". A package that answers both actions appears only once and
     * takes the label from the last match.
     */
    private void initThirdVendorIconsPref(Context context) {
        ListPreference vendorIcons = (ListPreference) getPreferenceScreen().findPreference("pref_third_vendor_lib_icons");

        PackageManager pm = context.getPackageManager();
        Map<String, String> packageNames = new HashMap<>(10);
        packageNames.put("default", "System");
        // Any Throwable stops the query loop, but the packages gathered before it are kept.
        try {
            for (String action : new String[]{
                    "org.adw.launcher.icons.ACTION_PICK_ICON",
                    "com.gau.go.launcherex.theme"
            }) {
                List<ResolveInfo> supportedPackages = pm.queryIntentActivities(new Intent(action), 32);

                for (ResolveInfo info : supportedPackages) {
                    packageNames.put(info.activityInfo.packageName, info.activityInfo.applicationInfo.loadLabel(pm).toString());
                }
            }
        } catch (Throwable ignored) {
        }

        // A size of 1 or less means only the "default" entry exists, so the preference is removed
        // from the layout category.
        if (packageNames.size() <= 1) {
            PreferenceCategory category = (PreferenceCategory) findPreference("pref_category_layout");
            category.removePreference(vendorIcons);
        } else {
            // HashMap iteration order is unspecified, so the order of the list may differ between
            // runs. Labels and values are filled by the same index and stay paired.
            Set<Map.Entry<String, String>> packages = packageNames.entrySet();
            String[] entries = new String[packageNames.entrySet().size()];
            String[] values = new String[packageNames.entrySet().size()];
            // The selection stays "default" unless the stored library equals one of the keys. A
            // stored package that has been uninstalled therefore shows as System. getVendorLibrary
            // must return a non-null string for equals to be called.
            String selectedPackage = "default";
            String vendorLibrary = IconPackHelper.getVendorLibrary(getApplicationContext());
            int i = 0;
            for (Map.Entry<String, String> entry : packages) {
                if (vendorLibrary.equals(entry.getKey())) {
                    selectedPackage = vendorLibrary;
                }

                entries[i] = entry.getValue();
                values[i] = entry.getKey();
                i++;
            }
            vendorIcons.setEntries(entries);
            vendorIcons.setEntryValues(values);
            vendorIcons.setValue(selectedPackage);
            vendorIcons.setSummary(getString(R.string.f8, vendorIcons.getEntry()));
            vendorIcons.setOnPreferenceChangeListener(new ThirdVendorIconsListener(this, context));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase manager gets the first chance at every result. Only results it does not
        // handle reach the base class.
        if (!PurchaseManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.logEvent(this, "Premium_Settings_Enter");

        // The XML has to be loaded before initPreferences, because every init method finds its
        // preference by key.
        addPreferencesFromResource(R.xml.d);

        initPreferences();

        try {
            // A failure to register is ignored, so the screen still opens without the receiver.
            registerReceiver(payReceiver, new IntentFilter("com.android.launcher.action.PAY"));
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws for a receiver that is not registered. Catching here
            // covers the case where registration failed in onCreate.
            unregisterReceiver(payReceiver);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshLockHomeScreenPref();
    }

}
