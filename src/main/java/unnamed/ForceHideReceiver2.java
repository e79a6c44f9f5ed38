/*
 * Removes a LaunchHintOverlay's view when the force-hide broadcast arrives, marking the overlay
 * dismissed and unregistering this receiver if the view was on screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForceHideReceiver2 extends BroadcastReceiver {

    final LaunchHintOverlay overlay;

    ForceHideReceiver2(LaunchHintOverlay launchhintoverlay) {
        super();
        overlay = launchhintoverlay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent.getAction().equals("com.calmetor.launcher.action.FORCE_HIDE")) {
            // Set before the shown check so the handler's chooser polling also stops when the view
            // was never added.
            overlay.dismissed = true;
            if (overlay.shown) {
                try {
                    overlay.shown = false;
                    overlay.windowManager.removeView(overlay.overlayView);
                    overlay.unregisterHideReceiver();
                } catch (Exception e) {
                }
            }
        }
    }
}
