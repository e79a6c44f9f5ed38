/*
 * Collects notification fields into the inherited NotificationArgs and returns itself from each
 * setter for chaining. build() passes this object to one NotificationBase, chosen once per process
 * by platform level, which makes the platform notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Fluent notification builder. build() hands the collected fields to the builder that fits the
 * platform level.
 */
public class NotificationBuilder extends NotificationArgs {
    private static final NotificationBase IMPL;

    static {
        // Levels are tested from newest down, so the first match wins. A KitKat device gets
        // StyledNotificationBuilder, and a Jelly Bean device gets NotificationCompatAdapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMPL = new StyledNotificationBuilder();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new NotificationCompatAdapter();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IMPL = new NotificationBuilderImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new NotificationFactory();
        } else {
            IMPL = new CustomNotificationBuilder();
        }
    }

    public NotificationBuilder(Context context) {
        this.context = context;
        // Defaults to the current time and the default audio stream until a setter changes them.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        if (autoCancel) {
            // Only the auto-cancel bit changes; the other flags keep their values.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        contentTitle = title;
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public NotificationBuilder setSmallIcon(int icon) {
        notification.icon = icon;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        contentIntent = intent;
        return this;
    }

    public NotificationBuilder setWhen(long when) {
        notification.when = when;
        return this;
    }

    public NotificationBuilder setTicker(CharSequence ticker) {
        notification.tickerText = ticker;
        return this;
    }

    public NotificationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public Notification build() {
        // Each call passes a fresh NotificationConfig as the last build step.
        return IMPL.build(this, new NotificationConfig());
    }
}
