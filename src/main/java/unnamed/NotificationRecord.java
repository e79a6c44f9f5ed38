/*
 * Extends the base builder with more fields: chronometer, priority and sub text are always set,
 * while local-only, group, group summary, sort key and extras are set only on KitKat Watch (API
 * 20) and later.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * Adds the fields of API 16 (chronometer, priority, sub text) and, from API 20, local-only,
 * extras, group and sort key.
 */
class NotificationRecord extends NotificationParams {

    NotificationRecord(Context context, Notification n, CharSequence contentTitle,
            CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number,
            PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon,
            int progressMax, int progress, boolean progressIndeterminate, boolean useChronometer,
            int priority, CharSequence subText, boolean localOnly, Bundle extras, String groupKey,
            boolean groupSummary, String sortKey) {
        super(context, n, contentTitle, contentText, contentInfo, tickerView, number, contentIntent,
                fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate);
        // Runs after the superclass constructor, so these setters land on the already filled
        // builder.
        builder.setUsesChronometer(useChronometer)
                .setPriority(priority)
                .setSubText(subText);
        // Below API 20 the localOnly, extras, groupKey, groupSummary and sortKey arguments are
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setLocalOnly(localOnly)
                    .setGroup(groupKey)
                    .setGroupSummary(groupSummary)
                    .setSortKey(sortKey);
            // A null Bundle is skipped, so extras are only merged in when given.
            if (extras != null) {
                builder.addExtras(extras);
            }
        }
    }
}
