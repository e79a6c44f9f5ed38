/*
 * Supplies the context given at construction as the host context of the handler that
 * FrameAnimator2 posts its frame ticks on.
 */
package unnamed;

import android.content.Context;

class ContextHandler extends FinishAwareHandler {
    final FrameAnimator2 owner;
    private final Context context;

    ContextHandler(FrameAnimator2 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected Context getHostContext() {
        return context;
    }
}
