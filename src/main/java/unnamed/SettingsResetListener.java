package unnamed;

import android.content.DialogInterface;

import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

class SettingsResetListener implements DialogInterface.OnClickListener {
    final ConfirmOnChangeListener parent;

    SettingsResetListener(ConfirmOnChangeListener confirmonchangelistener) {
        parent = confirmonchangelistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        // Only the positive button clears the preferred launcher,
        // but every button refreshes the default-launcher display.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            HomeLauncherHelper.clearPreferredLauncher(parent.activity);
        }
        WorkspaceSettingsActivity.refreshDefaultLauncher(parent.activity);
    }
}
