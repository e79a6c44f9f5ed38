/*
 * Handles messages for a PagerService. Message code 0 calls PagerService.launchLauncher unless
 * HomeLauncherHelper reports the launcher is already in front; every message then goes to the base
 * Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.calmetor.launcher.service.PagerService;

public class PagerServiceHandler extends Handler {

    public PagerServiceHandler(PagerService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
            if(!HomeLauncherHelper.isLauncherForeground(service))
                PagerService.launchLauncher(service);
            break;
        }
        super.handleMessage(msg);
    }
    final PagerService  service;
}
