/*
 * Builds a notification from the given args. It fills the passed notification's event info, then
 * lets NotificationHelper.applyContent add the content and intents. FLAG_HIGH_PRIORITY is set on
 * that result when priority is positive.
 */
package unnamed;

import android.app.Notification;

class CustomNotificationBuilder extends NotificationBase {
  @Override public Notification build(NotificationArgs args, NotificationConfig cfg) {
    Notification n = args.notification;
    n.setLatestEventInfo(args.context, args.contentTitle,
        args.contentText, args.contentIntent);
    n = NotificationHelper.applyContent(n, args.context, args.contentTitle,
        args.contentText, args.contentIntent, args.extraIntent);
    if (args.priority > 0) {
      n.flags |= Notification.FLAG_HIGH_PRIORITY;
    }
    return n;
  }
}
