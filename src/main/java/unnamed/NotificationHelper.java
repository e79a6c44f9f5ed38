package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

/**
 * Posts and cancels the launcher's notifications, and holds the steps the notification builders
 * share.
 */
public class NotificationHelper {

    public static void showNotification(Context context, int id, Notification notification) {
        getManager(context).notify(id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        getManager(context).cancel(id);
    }

    public static void cancelAll(Context context) {
        getManager(context).cancelAll();
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Sets the content of a notification built without a platform builder.
     */
    static Notification applyContent(Notification n, Context context, CharSequence contentTitle,
            CharSequence contentText, PendingIntent contentIntent, PendingIntent fullScreenIntent) {
        n.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        n.fullScreenIntent = fullScreenIntent;
        return n;
    }

    /** Adds the actions to the platform builder. */
    static void access$600(NotificationParams builder, ArrayList<NotificationAction> actions) {
        for (NotificationAction action : actions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                NotificationActions.addAction(builder.getBuilder(), action);
            } else {
                builder.getBuilder().addAction(action.getIcon(), action.getTitle(), action.getIntent());
            }
        }
    }

    /** Sets the style, if any, on the platform builder. */
    static void access$1500(NotificationParams builder, Notification.Style style) {
        if (style != null) {
            builder.getBuilder().setStyle(style);
        }
    }
}
