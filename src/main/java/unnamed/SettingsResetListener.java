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
        // -1 is DialogInterface.BUTTON_POSITIVE. Only that button clears the preferred launcher,
        // but every button refreshes the default-launcher display.
        if (which == -1) {
            HomeLauncherHelper.clearPreferredLauncher(parent.activity);
        }
        WorkspaceSettingsActivity.refreshDefaultLauncher(parent.activity);
    }
}
