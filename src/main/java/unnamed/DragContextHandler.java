/*
 * Gives the handler the drag controller's context as its host context; the controller posts its
 * delayed edge scrolls through this handler.
 */
package unnamed;

import android.content.Context;

class DragContextHandler extends FinishAwareHandler {
    final DragController dragController;

    DragContextHandler(final DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    protected Context getHostContext() {
        return dragController.context;
    }

}
