/*
 * Converts a NotificationAction into a platform Notification.Action and adds it to a builder,
 * copying extras when present.
 */
package unnamed;

import android.app.Notification;
import android.app.RemoteInput;

class NotificationActions {
    public static void addAction(Notification.Builder builder, NotificationAction action) {
        Notification.Action.Builder builder2 = new Notification.Action.Builder(action.getIcon(), action.getTitle(), action.getIntent());
        // Remote inputs are converted to platform RemoteInput objects first and added one by one,
        // in order.
        if (action.getRemoteInputs() != null) {
            RemoteInput[] remoteInput = RemoteInputs.toRemoteInputs(action.getRemoteInputs());
            for (RemoteInput addRemoteInput : remoteInput) builder2.addRemoteInput(addRemoteInput);
        }
        if (action.getExtras() != null) builder2.addExtras(action.getExtras());
        builder.addAction(builder2.build());
    }
}
