/*
 * On popup dismissal, runs the optional cleanup Runnable (a ReleaseTask when an ad was bound, else
 * null) and clears the manager's popup reference.
 */
package unnamed;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final BoostWidgetManager manager;
    final Runnable dismissAction;

    DismissListener(BoostWidgetManager manager, Runnable runnable) {
        this.manager = manager;
        dismissAction = runnable;
    }

    @Override
    public void onDismiss() {
        if (dismissAction != null) {
            dismissAction.run();
        }

        manager.popup = null;
    }
}
