/*
 * Main launcher handler, switching on message.what. Code 0 dismisses and clears the loading
 * dialog. Codes 2 and 9 start the loader, and 4 polls each second before running pending startup.
 * Code 5 may show the default-launcher hint, and other codes are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calmetor.launcher.Launcher;

public class LauncherHandler extends FinishAwareHandler {

    final Launcher launcher;

    public LauncherHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected Context getHostContext() {
        return launcher;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                // The null check makes a repeated code 0 harmless once the dialog is cleared.
                if(Launcher.getLoadingDialog(launcher) != null) {
                    DialogUtils.dismissProgress(Launcher.getLoadingDialog(launcher), launcher);
                    Launcher.setLoadingDialog(launcher, null);
                }
                break;

            case 4:
                // While a reload is still needed, code 4 resends itself after 1000 ms. Example: if
                // the reload clears at 2.5 s, startup runs on the third check, at 3 s.
                if(!Launcher.isNeedsReload(launcher)) {
                    Launcher.runPendingStartup(launcher);
                } else {
                    Launcher.getHandler(launcher).sendEmptyMessageDelayed(4, 1000L);
                }
                break;

            case 2:
                // Both codes pass the current needs-reload flag to the loader and schedule the
                // first startup check one second later.
                Launcher.getDataModel(launcher).startLoader(launcher, true, Launcher.isNeedsReload(launcher));
                Launcher.getHandler(launcher).sendEmptyMessageDelayed(4, 1000L);
                break;

            case 9:
                Launcher.getDataModel(launcher).startLoader(launcher, true, Launcher.isNeedsReload(launcher));
                Launcher.getHandler(launcher).sendEmptyMessageDelayed(4, 1000L);
                break;

            case 5:
                HintManager.maybeShowDefaultLauncherHint(launcher);
                break;

            default:
                break;
        }
    }
}
