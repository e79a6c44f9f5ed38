/*
 * FinishAwareHandler that reports the launcher as its host context.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.Launcher;

class LauncherContextHandler extends FinishAwareHandler {

    final Launcher launcher;

    LauncherContextHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected Context getHostContext() {
        return launcher;
    }
}
