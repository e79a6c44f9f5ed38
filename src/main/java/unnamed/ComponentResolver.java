package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the activities chosen in the app chooser and the launcher menu.
 */
public class ComponentResolver {

    /**
     * Starts an app in its own task. False when it cannot be started.
     */
    public static boolean startComponent(Activity activity, Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityLauncher.launchActivity(activity, intent);
    }

    public static boolean startComponentForResult(Activity activity, Intent intent, int requestCode) {
        return ActivityLauncher.launchActivityForResult(activity, intent, requestCode);
    }
}
