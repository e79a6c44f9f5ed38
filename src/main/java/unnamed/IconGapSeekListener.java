package unnamed;

import android.widget.SeekBar;

import com.calmetor.launcher.support.settings.IconViewSettingsActivity;

public class IconGapSeekListener implements SeekBar.OnSeekBarChangeListener {
    final IconViewSettingsActivity activity;

    public IconGapSeekListener(IconViewSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 50) {
            IconViewSettingsActivity.setTextSize(activity, IconViewSettingsActivity.getDefaultTextSize(activity));
        } else if (progress > 50) {
            // Above the midpoint each step adds a fiftieth of (max - default), so default 12, max
            // 22 and progress 75 give 12 + 10/50*25 = 17.
            IconViewSettingsActivity.setTextSize(activity, (int) (IconViewSettingsActivity.getDefaultTextSize(activity) + ((float) IconViewSettingsActivity.getMaxTextSize(activity) - IconViewSettingsActivity.getDefaultTextSize(activity)) / 50.0f * (progress - 50)));
        } else {
            // Mirror of the upper half, so progress 0 reaches the minimum size.
            IconViewSettingsActivity.setTextSize(activity, (int) (IconViewSettingsActivity.getDefaultTextSize(activity) - ((float) IconViewSettingsActivity.getDefaultTextSize(activity) - IconViewSettingsActivity.getMinTextSize(activity)) / 50.0f * (50 - progress)));
        }
        IconRenderer.setTextSize(activity, IconViewSettingsActivity.getTextSize(activity));
        IconViewSettingsActivity.getIconContainer(activity).setIconTextSize(IconViewSettingsActivity.getTextSize(activity));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
