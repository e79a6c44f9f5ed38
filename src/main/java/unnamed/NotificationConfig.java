package unnamed;

import android.app.Notification;

/**
 * Last step of a build: turns the filled platform builder into the notification.
 */
class NotificationConfig {
    public Notification build(NotificationArgs args, NotificationParams builder) {
        return builder.build();
    }
}
