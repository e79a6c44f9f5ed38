/*
 * Builds a notification by passing each field of the arguments to
 * NotificationUtils.createNotification; the config argument is not used.
 */
package unnamed;

import android.app.Notification;

class NotificationFactory extends NotificationBase {

	@Override
	public Notification build(NotificationArgs args, NotificationConfig config) {

		return NotificationUtils.createNotification(args.context, args.notification, args.contentTitle, args.contentText,
				args.contentInfo, args.tickerView, args.number, args.contentIntent,
				args.fullScreenIntent, args.largeIcon);
	}

}
