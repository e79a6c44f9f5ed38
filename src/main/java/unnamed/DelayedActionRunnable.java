/*
 * Runnable that cancels the notification with id 102 through NotificationHelper when run.
 */
package unnamed;

import android.content.Context;

final class DelayedActionRunnable implements Runnable {

    final Context context;

    DelayedActionRunnable(Context ctx) {
        context = ctx;
    }

    public void run() {
        NotificationHelper.cancelNotification(context, 102);
    }
}
