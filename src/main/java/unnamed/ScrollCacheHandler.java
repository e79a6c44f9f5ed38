/*
 * Runs ScrollCacheManager's delayed cache update. Message 1 keeps the current page's cache,
 * disables the others and destroys them only if the manager's deferred flag was set, then clears
 * that flag. getHostContext returns the container's context, or null when there is no container.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

class ScrollCacheHandler extends FinishAwareHandler {
    final ScrollCacheManager owner;

    ScrollCacheHandler(ScrollCacheManager owner) {
        this.owner = owner;
    }

    @Override
    protected Context getHostContext() {
        return owner.container == null ? null : owner.container.getContext();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.owner.updateDrawingCaches(false, this.owner.deferred);
                this.owner.deferred = false;
                break;
            default:
                break;
        }

    }
}
