/*
 * Builds a notification record like its superclass, then sets whether the time is shown on Android
 * 4.2 and later and, on Android 5.0 and later, adds each listed person to the builder inherited
 * from NotificationRecord.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Adds whether the time is shown (API 17) and, from API 21, the people the notification is about.
 */
class PlatformNotificationBuilder extends NotificationRecord {

    PlatformNotificationBuilder(Context context, Notification n, CharSequence contentTitle,
            CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number,
            PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon,
            int progressMax, int progress, boolean progressIndeterminate, boolean showWhen,
            boolean useChronometer, int priority, CharSequence subText, boolean localOnly,
            ArrayList<String> people, Bundle extras, String groupKey, boolean groupSummary,
            String sortKey) {
        // Every argument goes to the superclass except showWhen and people, which only this class
        // applies, after the superclass constructor has run.
        super(context, n, contentTitle, contentText, contentInfo, tickerView, number, contentIntent,
                fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate,
                useChronometer, priority, subText, localOnly, extras, groupKey, groupSummary,
                sortKey);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setShowWhen(showWhen);
        }
        // A null people list adds nobody; below Android 5.0 the list is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && people != null) {
            for (String person : people) {
                builder.addPerson(person);
            }
        }
    }
}
