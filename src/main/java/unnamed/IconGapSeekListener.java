package unnamed;

import android.widget.SeekBar;

import com.calmetor.launcher.support.settings.IconViewSettingsActivity;

/**
 * Drives label size, not a gap. Progress 50 restores the default label size, and each side scales
 * linearly toward max or min.
 */
public class IconGapSeekListener implements SeekBar.OnSeekBarChangeListener {
    final IconViewSettingsActivity activity;

    public IconGapSeekListener(IconViewSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 50) {
            IconViewSettingsActivity.setLabelSize(activity, IconViewSettingsActivity.getDefaultLabelSize(activity));
        } else if (progress > 50) {
            // Default 12, max 20, progress 100 gives 12 + 8/50*50 = 20. Fractions are truncated by
            // the int cast.
            IconViewSettingsActivity.setLabelSize(activity, (int) (IconViewSettingsActivity.getDefaultLabelSize(activity) + ((float) IconViewSettingsActivity.getMaxLabelSize(activity) - IconViewSettingsActivity.getDefaultLabelSize(activity)) / 50.0f * (progress - 50)));
        } else {
            IconViewSettingsActivity.setLabelSize(activity, (int) (IconViewSettingsActivity.getDefaultLabelSize(activity) - ((float) IconViewSettingsActivity.getDefaultLabelSize(activity) - IconViewSettingsActivity.getMinLabelSize(activity)) / 50.0f * (50 - progress)));
        }
        // Persisted on every change, including programmatic ones, because fromUser is ignored.
        IconRenderer.saveLabelSize(activity, IconViewSettingsActivity.getLabelSize(activity));
        IconViewSettingsActivity.getPreview(activity).setTextSize(IconViewSettingsActivity.getLabelSize(activity));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
