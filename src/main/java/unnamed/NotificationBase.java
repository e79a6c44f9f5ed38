package unnamed;

import android.app.Notification;

/**
 * Builds the platform notification from the arguments, for one range of platform levels.
 */
abstract class NotificationBase {
    public abstract Notification build(NotificationArgs args, NotificationConfig config);
}
