/*
 * Turns a base Notification plus separately passed content fields into a platform
 * Notification.Builder, copying the base's when, icon, sound, vibration, lights, defaults, delete
 * intent and flag bits. The builder is made once in the constructor; subclasses keep setting
 * fields on it before build() produces the result.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * A platform Notification.Builder filled from a base notification and the content fields
 * (API 14 and up). Subclasses add the fields of later levels.
 */
class NotificationParams {
    /**
     * Shared with subclasses, which chain further setters onto it in their constructors after this
     * one has run, so build() sees all their fields.
     */
    final Notification.Builder builder;

    NotificationParams(Context context, Notification n, CharSequence contentTitle,
            CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number,
            PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon,
            int progressMax, int progress, boolean progressIndeterminate) {
        // Flag bits become booleans by masking: for example flags holding FLAG_AUTO_CANCEL give
        // setAutoCancel(true), and FLAG_HIGH_PRIORITY becomes the high-priority argument of
        // setFullScreenIntent.
        builder = new Notification.Builder(context)
                .setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText, tickerView)
                .setSound(n.sound, n.audioStreamType)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(fullScreenIntent,
                        (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setProgress(progressMax, progress, progressIndeterminate);
    }

    Notification.Builder getBuilder() {
        return builder;
    }

    Notification build() {
        // From Jelly Bean build() is used; older levels fall back to getNotification(), which
        // produced the notification there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? builder.build() : builder.getNotification();
    }
}
