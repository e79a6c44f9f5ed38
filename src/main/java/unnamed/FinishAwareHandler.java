/*
 * A Handler base class that drops each message while the host context, which the subclass
 * supplies, is an Activity that is already finishing. A null context or one that is not an
 * Activity lets messages through as usual.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class FinishAwareHandler extends Handler {
    public FinishAwareHandler() {
    }

    public FinishAwareHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    protected abstract Context getHostContext();

    @Override
    public void dispatchMessage(Message msg) {
        Context context = getHostContext();
        if (context == null || !(context instanceof Activity) || !((Activity) context).isFinishing())
            super.dispatchMessage(msg);
    }
}
