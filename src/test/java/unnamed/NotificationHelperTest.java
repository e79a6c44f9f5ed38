package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void postsNotification102AndTheDelayedRunnableCancelsIt() {
        Context context = RuntimeEnvironment.getApplication();
        Notification built = new NotificationBuilder(context)
                .setAutoCancel(true)
                .setContentTitle("Locked")
                .setContentText("Tap to unlock")
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setWhen(1000L)
                .setTicker("Locked Tap to unlock")
                .setPriority(2)
                .build();
        NotificationHelper.showNotification(context, 102, built);

        ShadowNotificationManager manager = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification posted = manager.getNotification(102);
        assertEquals("Locked", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tap to unlock", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, posted.priority);
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        new DelayedActionRunnable(context).run();
        assertNull(manager.getNotification(102));
    }
}
