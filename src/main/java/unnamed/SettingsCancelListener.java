/*
 * When a ConfirmOnChangeListener's dialog is cancelled, asks WorkspaceSettingsActivity to refresh
 * the default-launcher state for that listener's activity, clearing nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.calmetor.launcher.support.settings.WorkspaceSettingsActivity;

class SettingsCancelListener implements DialogInterface.OnCancelListener {
    final ConfirmOnChangeListener parent;

    SettingsCancelListener(ConfirmOnChangeListener confirmonchangelistener) {
        parent = confirmonchangelistener;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        WorkspaceSettingsActivity.refreshDefaultLauncher(parent.activity);
    }
}
