package unnamed;

import android.widget.SeekBar;

import com.calmetor.launcher.support.settings.IconViewSettingsActivity;

public class IconSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final IconViewSettingsActivity activity;

    public IconSizeSeekListener(IconViewSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 50) {
            IconViewSettingsActivity.setCustomIconSize(activity, -1);
            IconViewSettingsActivity.setIconMode(activity, IconRenderer.parseIconSizeType(activity, "1"));
            IconRenderer.setIconSizeType(activity.getApplicationContext(), "1");
        } else {
            IconViewSettingsActivity.setIconMode(activity, 2);
            if (progress > 50) {
                // Example: default 48, max 64 and progress 60 give 48 + 16/50*10 = 51.2, truncated
                // to 51.
                IconViewSettingsActivity.setCustomIconSize(activity, (int) (IconViewSettingsActivity.getDefaultIconSize(activity) + ((float) IconViewSettingsActivity.getMaxIconSize(activity) - IconViewSettingsActivity.getDefaultIconSize(activity)) / 50.0f * (progress - 50)));
            } else {
                IconViewSettingsActivity.setCustomIconSize(activity, (int) (IconViewSettingsActivity.getDefaultIconSize(activity) - ((float) IconViewSettingsActivity.getDefaultIconSize(activity) - IconViewSettingsActivity.getMinIconSize(activity)) / 50.0f * (50 - progress)));
            }
            IconRenderer.setIconSizeType(activity.getApplicationContext(), "2");
            IconRenderer.setCustomIconSize(activity, IconViewSettingsActivity.getCustomIconSize(activity));
        }
        // Runs after both branches, so the preview always uses whichever mode was just set.
        IconViewSettingsActivity.getIconContainer(activity).refreshIcons(IconViewSettingsActivity.getIconMode(activity));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
