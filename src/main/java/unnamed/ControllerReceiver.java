/*
 * Routes the task manager broadcasts to the controller: REFRESH updates the memory figures, and
 * START_FLASH decides whether this widget starts or stops its flash.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ControllerReceiver extends BroadcastReceiver {
    final TaskManagerController controller;

    ControllerReceiver(TaskManagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.calmetor.launcher.taskmanager.REFRESH".equals(intent.getAction())) {
            this.controller.onRefreshBroadcast(context, intent);
        } else if ("com.calmetor.launcher.taskmanager.START_FLASH".equals(intent.getAction())) {
            // With TaskManagerView as host, isItemVisible is true for -1, for an untagged view or
            // for another screen, so only the widget on the clicked screen shows the flash.
            int position = intent.getIntExtra("click_happened_screen", -1);
            if (this.controller.host.isItemVisible(position)) {
                this.controller.hideFlash();
            } else {
                this.controller.showFlash();
            }
        }

    }
}
