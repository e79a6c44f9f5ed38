package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.view.LayoutInflater;

import com.calmetor.launcher.R;
import com.calmetor.launcher.preference.ListPreference;
import com.calmetor.launcher.support.settings.AppearanceSettingsActivity;
import com.calmetor.launcher.ui.component.ScreenLayoutSeekBar;

/**
 * Home screen grid. newValue is an index into R.array.a, or "-1" for the custom grid (extended
 * layout only), which is picked in a dialog of row and column sliders first. A new grid is stored
 * through LauncherPreferences and the launcher is brought up with flag 9, which rebuilds the
 * workspace on it.
 */
public class HomeLayoutTypeListener implements Preference.OnPreferenceChangeListener,
        DialogInterface.OnClickListener {
    final AppearanceSettingsActivity activity;
    final Context context;
    final ListPreference preference;
    final boolean pvEnabled;

    public HomeLayoutTypeListener(AppearanceSettingsActivity activity, Context context,
            ListPreference preference, boolean pvEnabled) {
        this.activity = activity;
        this.context = context;
        this.preference = preference;
        this.pvEnabled = pvEnabled;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        int type = Integer.parseInt((String) newValue);
        if (type < 0) {
            // The value is stored only once the dialog is confirmed.
            if (pvEnabled) {
                showCustomLayoutDialog();
            }
            return false;
        }
        LauncherPreferences.setHomeLayoutType(context, type);
        onLayoutChanged();
        return true;
    }

    private void showCustomLayoutDialog() {
        ScreenLayoutSeekBar seekBar = AppearanceSettingsActivity.setScreenLayoutSeekBar(activity,
                (ScreenLayoutSeekBar) LayoutInflater.from(activity).inflate(R.layout.screen_layout_seekbar, null));
        int[] layout = LauncherPreferences.getHomeLayout(context);
        seekBar.updateMaxValues(Math.max(layout[0], layout[1]));
        seekBar.setRows(layout[0]);
        seekBar.setColumns(layout[1]);
        new AlertDialogBuilder(activity)
                .setTitle(preference.getTitle())
                .setView(seekBar)
                .setPositiveButton(activity.getString(R.string.gd), this)
                .setNegativeButton(activity.getString(R.string.ge), null)
                .show();
    }

    /**
     * Positive button of the custom grid dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ScreenLayoutSeekBar seekBar = AppearanceSettingsActivity.getScreenLayoutSeekBar(activity);
            LauncherPreferences.setHomeCustomLayout(context,
                    new int[]{seekBar.getRows(), seekBar.getColumns()});
            preference.setValue("-1");
            onLayoutChanged();
        }
    }

    private void onLayoutChanged() {
        int[] layout = LauncherPreferences.getHomeLayout(context);
        preference.setSummary(layout[0] + "x" + layout[1]);
        LocaleUtils.applyLocale(context, Integer.valueOf(9));
    }
}
