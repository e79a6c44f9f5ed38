/*
 * Builds a Notification by copying the args' fields into a PlatformNotificationBuilder, attaching
 * the actions and then the style through NotificationHelper, and passing args and builder to the
 * config, whose build gives the result. Both are attached before config.build sees the builder.
 */
package unnamed;

import android.app.Notification;

class StyledNotificationBuilder extends NotificationCompatAdapter {

	@Override
	public Notification build(NotificationArgs args, NotificationConfig config) {
		PlatformNotificationBuilder builder = new PlatformNotificationBuilder(args.context, args.notification, args.contentTitle, args.contentText, 
				args.contentInfo, args.tickerView, 
				args.number, args.contentIntent, args.fullScreenIntent, 
				args.largeIcon, args.progressMax, args.progress, 
				args.progressIndeterminate, args.showWhen, args.useChronometer, 
				args.priority, args.subText, args.localOnly, 
				args.people, args.extras, 
				args.groupKey, args.groupSummary, args.sortKey);
		NotificationHelper.access$600(builder, args.actions);
		NotificationHelper.access$1500(builder, args.style);
		return config.build(args, builder);
	}

}
