/*
 * Reacts to system and launcher broadcasts by driving the Launcher it was built with.
 * buildIntentFilter lists the actions to register for, and onReceive sends each one to a single
 * launcher or helper call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calmetor.launcher.Launcher;

public class LauncherReceiver extends BroadcastReceiver {

    private final Launcher launcher;
    public LauncherReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * The returned filter must be used when registering this receiver, or the actions onReceive
     * checks will never arrive.
     */
    public IntentFilter buildIntentFilter() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
        intentFilter.addAction("com.calmetor.launcher.action.refresh_color_theme");
        intentFilter.addAction("com.calmetor.launcher.action.close_global_search");
        intentFilter.addAction("com.calmetor.launcher.action.show_default_launcher_hint");
        intentFilter.addAction("android.intent.action.DATE_CHANGED");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
                      // Declared outside the try block so the catch can put the action into its
                      // log message.
                      String action;
         action = intent.getAction();
        try {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action))
                launcher.closePanelsAndReset();
            else
            if ("android.intent.action.SCREEN_ON".equals(action))
                launcher.exitIdleState();
            else
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                // Sends the power broadcast before the launcher enters its idle state.
                context.sendBroadcast(new Intent("com.calmetor.launcher.action.POWER_CONNECTED"));
                launcher.enterIdleState();
            } else
            if ("android.intent.action.WALLPAPER_CHANGED".equals(action)) {
                // Forwards the wallpaper change first; the colour refresh and redraw below depend
                // on the launcher's own state.
                WallpaperUtils.forwardIdToService(context, 0);
                // colorExtraction can be null, and then the colour refresh is skipped.
                if (launcher.colorExtraction != null)
                    launcher.colorExtraction.refresh();
                // The redraw is skipped until the workspace reports ready.
                if (launcher.isWorkspaceReady())
                    launcher.getWorkspaceView().invalidate();
            } else
            if ("com.calmetor.launcher.action.refresh_color_theme".equals(action)) {
                if (launcher.colorExtraction != null)
                    launcher.colorExtraction.startExtraction(false);
            } else
            if ("com.calmetor.launcher.action.close_global_search".equals(action)) {
                SearchPopupManager.dismissByType(SearchPopupManager.TYPE_GLOBAL_KEY);
            } else
            if (!"android.intent.action.DATE_CHANGED".equals(action) && "com.calmetor.launcher.action.show_default_launcher_hint".equals(action))
                HintManager.showDefaultLauncherDialog(launcher);
        }
        catch(Throwable throwable) {
            // Any Throwable from a branch is logged here with the action, so onReceive does not
            // pass an exception back to its caller.
            ErrorLogger.logErrorWithCause("Launcher.LauncherReceiver", (new StringBuilder()).append("Failed to handle the action: ").append(action).toString(), throwable);
        }
    }
}
