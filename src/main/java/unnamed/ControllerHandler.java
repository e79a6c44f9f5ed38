/*
 * Handles the tick controller's messages for the memory boost. Code 200 ends a flash by estimating
 * used memory and reporting the result, and code 201 rereads available memory. Every message that
 * is not dropped then reaches the FinishAwareHandler base.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

class ControllerHandler extends FinishAwareHandler {
    final TaskManagerController controller;

    ControllerHandler(TaskManagerController controller) {
        this.controller = controller;
    }

    @Override
    protected Context getHostContext() {
        return controller.context;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                if (this.controller.flashing) {
                    // arg1 is a percent of total memory; for example, arg1 30 with a total of
                    // 8,000,000 gives 2,400,000.
                    long usedMemory = (long) (message.arg1 * this.controller.totalMemory / 100.0);
                    this.controller.availableMemory = MemInfo.getAvailableMemory(this.controller.context);
                    this.controller.onKillFinished(this.controller.context, usedMemory, this.controller.availableMemory);
                    this.controller.host.reset();
                    this.controller.flashing = false;
                    break;
                }
                // A 200 that arrives while no flash is running is dropped without reaching the
                // base handler.
                return;
            case 201:
                this.controller.availableMemory = MemInfo.getAvailableMemory(this.controller.context);
        }

        super.handleMessage(message);
    }
}
