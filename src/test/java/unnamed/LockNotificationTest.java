/*
 * Calls showMainNotification, checks that notification 102 is posted with the string fl as its
 * title, then advances the main looper clock by 60 seconds and checks that the notification has
 * been cancelled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LockNotificationTest {

  @Test public void theLockedHomeScreenNotificationShowsForAMinute() {
    Context context = RuntimeEnvironment.getApplication();
    LauncherPreferences.showMainNotification(context);
    ShadowNotificationManager manager = shadowOf(
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    // 102 is the id under which showMainNotification posts; null here means nothing was posted
    // under it.
    Notification shown = manager.getNotification(102);
    assertNotNull(shown);
    assertEquals(context.getString(com.calmetor.launcher.R.string.fl),
        shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    // idleFor moves Robolectric's clock forward and runs the delayed tasks due within that time,
    // which is where the removal must happen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertNull(manager.getNotification(102));
  }
}
