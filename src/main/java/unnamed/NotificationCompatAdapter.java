/*
 * Builds a Notification by copying each field of the args into a new NotificationRecord, attaching
 * the actions and style through NotificationHelper, and then letting the config produce the final
 * Notification from the args and that record.
 */
package unnamed;

import android.app.Notification;

class NotificationCompatAdapter
        extends NotificationBase {

    @Override
    public Notification build(NotificationArgs notificationargs, NotificationConfig notificationconfig) {
        NotificationRecord builder = new NotificationRecord(notificationargs.context, notificationargs.notification, notificationargs.contentTitle, notificationargs.contentText, notificationargs.contentInfo, notificationargs.tickerView, notificationargs.number, notificationargs.contentIntent, notificationargs.fullScreenIntent, notificationargs.largeIcon, notificationargs.progressMax, notificationargs.progress, notificationargs.progressIndeterminate, notificationargs.useChronometer, notificationargs.priority, notificationargs.subText, notificationargs.localOnly, notificationargs.extras, notificationargs.groupKey, notificationargs.groupSummary, notificationargs.sortKey);
        // Actions and style are added after construction and before the config builds, so the
        // config receives a complete record.
        NotificationHelper.access$600(builder, notificationargs.actions);
        NotificationHelper.access$1500(builder, notificationargs.style);
        return notificationconfig.build(notificationargs, builder);
    }
}
