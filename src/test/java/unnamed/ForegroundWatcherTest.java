/*
 * Feeds a fake list of foreground processes to Robolectric's ActivityManager, and steps the main
 * looper 100 ms at a time to see when ForegroundWatcher starts the launcher. With only the
 * launcher's package in front, nothing starts. Once another package is also in front, the next
 * step starts com.calmetor.launcher.Launcher with flag 11. After the FORCE_HIDE broadcast, a full
 * second with another app in front starts nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * After the home chooser is opened, the watcher reopens the launcher (flag 11) when another app
 * takes the front; a FORCE_HIDE broadcast ends the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundWatcherTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // By default only the launcher's own process is in front.
        setForeground("com.calmetor.launcher");
    }

    private void setForeground(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (int i = 0; i < packages.length; i++) {
            // Each fake process gets pid 100 + i and holds only its own package.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(packages[i], 100 + i, new String[]{packages[i]});
            // Every listed process is marked as foreground.
            info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            processes.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    private void poll() {
        // The tests expect a single 100 ms step to be enough for the watcher to react.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void anotherAppInFrontReopensTheLauncher() {
        new ForegroundWatcher(app).startWatching();
        poll();
        // Nothing starts while the launcher is the only process in front.
        assertNull(shadowOf(app).getNextStartedActivity());

        setForeground("com.calmetor.launcher", "com.other.home");
        poll();
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calmetor.launcher.Launcher", reopened.getComponent().getClassName());
        assertEquals(11, reopened.getIntExtra("flag", 0));
    }

    @Test
    public void forceHideEndsTheWatch() {
        new ForegroundWatcher(app).startWatching();
        poll();
        app.sendBroadcast(new Intent("com.calmetor.launcher.action.FORCE_HIDE"));
        poll();

        setForeground("com.calmetor.launcher", "com.other.home");
        // Ten times the usual step, and still nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
