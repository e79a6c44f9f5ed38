/*
 * Handles the delayed message 1 that DragSortController.scheduleTarget posts, and reports the
 * controller's context as its host context.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

class ControllerHandler2 extends FinishAwareHandler {
    final DragSortController owner;

    ControllerHandler2(DragSortController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle bundle = msg.getData();
                int target = bundle.getInt("target_location");

                // Commits only if no newer target has replaced this one, or if targetPosition is
                // -1 as drop and reset leave it; the neighbours then shift from the current slot
                // to the target.
                if (owner.targetPosition == target || owner.targetPosition == -1) {
                    owner.pendingPosition = null;
                    owner.shiftRange(owner.currentPosition, target);
                    owner.currentPosition = target;
                }
                break;
        }
    }

    @Override
    protected Context getHostContext() {
        return owner.getContext();
    }
}
