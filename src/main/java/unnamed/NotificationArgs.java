package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * What a notification is made of. NotificationBuilder fills it; a NotificationBase builds the
 * platform notification from it. The icon, time, ticker and flags go straight into notification.
 */
public class NotificationArgs {
    Context context;
    Notification notification = new Notification();
    CharSequence contentTitle;
    CharSequence contentText;
    CharSequence contentInfo;
    CharSequence subText;
    RemoteViews tickerView;
    int number;
    PendingIntent contentIntent;
    PendingIntent fullScreenIntent;
    /** The full-screen intent as the oldest builder hands it to NotificationHelper.applyContent. */
    PendingIntent extraIntent;
    Bitmap largeIcon;
    int progressMax;
    int progress;
    boolean progressIndeterminate;
    boolean showWhen = true;
    boolean useChronometer;
    int priority;
    boolean localOnly;
    Bundle extras;
    String groupKey;
    boolean groupSummary;
    String sortKey;
    ArrayList<String> people = new ArrayList<String>();
    ArrayList<NotificationAction> actions = new ArrayList<NotificationAction>();
    Notification.Style style;
}
