/*
 * Builds a notification by copying the argument fields into a parameter object and letting the
 * config produce the result from both the args and those params.
 */
package unnamed;

import android.app.Notification;

class NotificationBuilderImpl extends NotificationBase {

    @Override
    public Notification build(NotificationArgs args, NotificationConfig config) {
        NotificationParams params = new NotificationParams(args.context, args.notification, args.contentTitle,
                args.contentText, args.contentInfo, args.tickerView, args.number,
                args.contentIntent, args.fullScreenIntent, args.largeIcon, args.progressMax, args.progress,
                args.progressIndeterminate);
        return config.build(args, params);
    }
}
