/*
 * Each of four gestures has a list of shortcut actions, filled from the action list and the stored
 * choice. The "2" type stands for picking a specific app. When it is chosen, the activity starts a
 * chooser and remembers the gesture in pendingGestureAction. That field survives recreation
 * through the saved-state bundle, and onActivityResult uses it to build and save the shortcut.
 * Every other type is saved and shown at once.
 */
package com.calmetor.launcher.support.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calmetor.launcher.R;
import com.calmetor.launcher.components.choiceapps.AppsSingleChooserActivity;
import com.calmetor.launcher.preference.ListPreference;

import java.util.List;

import unnamed.AppShortcut;
import unnamed.BaseSettingsActivity;
import unnamed.ErrorLogger;
import unnamed.GestureAction;
import unnamed.GestureChangeListener;
import unnamed.ItemInfoFactory;
import unnamed.LauncherPreferences;
import unnamed.ShortcutAction;

public class GestureSettingsActivity extends BaseSettingsActivity {

    /**
     * Bundle key for the gesture that is waiting for an app chooser result.
     */
    private static final String STATE_PENDING_GESTURE_KEY = "pendingGestureKey";

    /**
     * The gesture whose app choice is still pending. It is set when type "2" is picked and
     * restored in onCreate after recreation.
     */
    private GestureAction pendingGestureAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the preferences are built, so a chooser result that arrives after
            // the process was recreated can still find its gesture.
            pendingGestureAction = findGestureByKey(savedInstanceState.getString(STATE_PENDING_GESTURE_KEY));
        }
        addPreferencesFromResource(R.xml.e);
        setupTitle();
    }

    private void setupTitle() {
        bindGesturePreferences(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending gesture is saved, stored by its preference key. findGestureByKey maps the
        // key back.
        if (pendingGestureAction != null) {
            outState.putString(STATE_PENDING_GESTURE_KEY, pendingGestureAction.getPreferenceKey(this));
        }
    }

    /**
     * Compares the key with each gesture's preference key in turn. A key that is unknown or null
     * matches none of them and gives null.
     */
    private GestureAction findGestureByKey(String key) {
        GestureAction[] gestures = {GestureAction.UP, GestureAction.DOWN,
                GestureAction.DOUBLE_CLICK, GestureAction.LONG_CLICK};
        for (GestureAction g : gestures) {
            if (g.getPreferenceKey(this).equals(key)) {
                return g;
            }
        }
        return null;
    }

    private void bindGesturePreferences(Context context) {
        bindGesturePreference(GestureAction.UP);
        bindGesturePreference(GestureAction.DOWN);
        bindGesturePreference(GestureAction.DOUBLE_CLICK);
        bindGesturePreference(GestureAction.LONG_CLICK);
    }

    /**
     * Entry point for GestureChangeListener, which passes the gesture and the raw value that was
     * picked.
     */
    public static void selectGestureOption(GestureSettingsActivity activity, GestureAction gesture, String shortcutString) {
        activity.handleGestureSelection(gesture, shortcutString);
    }

    /**
     * Saves the shortcut, then updates the gesture's list so its value and summary match.
     */
    private void applyGestureOption(ShortcutAction shortcut) {
        LauncherPreferences.saveGesture(this, shortcut);

        ListPreference preference = (ListPreference) findPreference(shortcut.source.getPreferenceKey(this));

        if ("2".equals(shortcut.type)) {
            // Store the selected app in the app entry:
            List<ShortcutAction> shortcuts = ShortcutAction.listActions(this, shortcut.source);
            for (int i = 0; i < shortcuts.size(); i++) {
                if ("2".equals(shortcuts.get(i).type)) {
                    CharSequence[] entries = preference.getEntryValues();
                    // The value for the app slot becomes this app's string. Without it, the
                    // setValue call below would match no entry value.
                    entries[i] = shortcut.toString();
                    preference.setEntryValues(entries);
                }
            }
        }

        preference.setValue(shortcut.toString());
        preference.setSummary(shortcut.describe(this));
    }

    private void bindGesturePreference(GestureAction gesture) {
        ShortcutAction selected = LauncherPreferences.loadGesture(this, gesture);

        final ListPreference preference = (ListPreference) findPreference(gesture.getPreferenceKey(this));

        List<ShortcutAction> shortcuts = ShortcutAction.listActions(this, gesture);
        // indexOf depends on ShortcutAction.equals. For a matched non-app type, the instance from
        // the list replaces the loaded one. An app type keeps the loaded instance, because it
        // carries the specific app.
        int matchingIndex = shortcuts.indexOf(selected);
        if (matchingIndex >= 0 && !"2".equals(selected.type)) {
            selected = shortcuts.get(matchingIndex);
        }

        String[] entries = new String[shortcuts.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = shortcuts.get(i).label;
        }
        preference.setEntries(entries);

        String[] values = new String[shortcuts.size()];
        for (int i = 0; i < entries.length; i++) {
            ShortcutAction curr = shortcuts.get(i);
            // When the stored choice is an app, the app slot's value is the stored app string
            // instead of the generic one, so setValue finds it.
            if ("2".equals(selected.type) && "2".equals(curr.type)) {
                values[i] = selected.toString();
            } else {
                values[i] = curr.toString();
            }
        }
        preference.setEntryValues(values);

        preference.setValue(selected.toString());
        preference.setSummary(selected.describe(this));

        preference.setOnPreferenceChangeListener(new GestureChangeListener(this, gesture));
    }

    private void handleGestureSelection(GestureAction gesture, String shortcutString) {
        // Turns the raw value into a ShortcutAction for this gesture.
        ShortcutAction shortcut = ShortcutAction.parse(this, gesture, shortcutString);

        if ("2".equals(shortcut.type)) {
            // This is a special case -- we need to start a new preference
            // selection screen for apps:
            pendingGestureAction = gesture;
            Intent selectIntent = new Intent(this, AppsSingleChooserActivity.class);
            // Request code 1 is what onActivityResult checks for. The gesture stays in
            // pendingGestureAction until the result comes back.
            startActivityForResult(selectIntent, 1);
        } else {
            applyGestureOption(shortcut);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other code, or a cancelled chooser, are ignored, so the previous
        // gesture setting stays as it was.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ItemInfoFactory ii = ItemInfoFactory.getInstance(getApplicationContext());
            AppShortcut selected = ii.createFromIntent(getPackageManager(), data, this);
            if (selected != null) {
                // The app shortcut is built from the pending gesture, type "2", the app title and
                // the flattened component name, which is the same string form the list values use.
                applyGestureOption(new ShortcutAction(pendingGestureAction,
                        "2", selected.getTitle(),
                        selected.getComponentName().flattenToShortString()));
            } else {
                // A chooser result that gives no app is only logged. Nothing is saved.
                ErrorLogger.logError("Launcher.PreferenceActivity",
                        "Couldn't find ActivityInfo for selected application: " + data);
            }
        }
    }
}
