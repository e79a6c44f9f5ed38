/*
 * Handler bound to the AppIconLoader looper that dispatches messages to the given callback and
 * supplies the loader's context as its host context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

class IconLoaderHandler extends FinishAwareHandler {

    final AppIconLoader loader;

                        IconLoaderHandler(AppIconLoader master, Looper looper, Handler.Callback callback) {
                            super(looper, callback);
                            loader = master;
                        }

    @Override
    protected Context getHostContext() {
        return loader.context;
    }

}
