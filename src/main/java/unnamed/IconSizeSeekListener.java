package unnamed;

import android.widget.SeekBar;

import com.calmetor.launcher.support.settings.IconViewSettingsActivity;

/**
 * Maps a seek bar centred on 50 onto icon size. 50 means default, higher values scale toward the
 * max size, and lower values toward the min size.
 */
public class IconSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final IconViewSettingsActivity activity;

    public IconSizeSeekListener(IconViewSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The centre position stores size -1 together with mode "1", not an explicit size. Only
        // the other branch saves a size.
        if (progress == 50) {
            IconViewSettingsActivity.setIconSize(activity, -1);
            IconViewSettingsActivity.setSizeMode(activity, IconRenderer.loadSizeMode(activity, "1"));
            IconRenderer.saveSizeMode(activity.getApplicationContext(), "1");
        } else {
            IconViewSettingsActivity.setSizeMode(activity, 2);
            if (progress > 50) {
                // Linear step from default to max over 50 steps, truncated by the cast. Default
                // 48, max 72, progress 75 gives 48 + 24/50*25 = 60.
                IconViewSettingsActivity.setIconSize(activity, (int) (IconViewSettingsActivity.getDefaultIconSize(activity) + ((float) IconViewSettingsActivity.getMaxIconSize(activity) - IconViewSettingsActivity.getDefaultIconSize(activity)) / 50.0f * (progress - 50)));
            } else {
                // Default 48, min 32, progress 25 gives 48 - 16/50*25 = 40.
                IconViewSettingsActivity.setIconSize(activity, (int) (IconViewSettingsActivity.getDefaultIconSize(activity) - ((float) IconViewSettingsActivity.getDefaultIconSize(activity) - IconViewSettingsActivity.getMinIconSize(activity)) / 50.0f * (50 - progress)));
            }
            IconRenderer.saveSizeMode(activity.getApplicationContext(), "2");
            // Saved on every progress change, whether or not fromUser is set.
            IconRenderer.saveIconSize(activity, IconViewSettingsActivity.getIconSize(activity));
        }
        // Runs in both branches, so the preview always follows the current mode.
        IconViewSettingsActivity.getPreview(activity).setMode(IconViewSettingsActivity.getSizeMode(activity));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
