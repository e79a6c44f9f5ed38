/*
 * Starts a service as it would be started after boot and uses the main looper's fake clock to
 * check whether, and when, it starts an activity. setUpTasks fakes the package manager and
 * activity manager: a home-category query resolves to another package, and the recent-task list
 * holds one task from the given package. startAfterBoot then creates and starts the service with
 * the boot extra. Each test calls the two in that order, advances the looper, and reads the next
 * started activity from the application shadow.
 */
package com.calmetor.launcher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calmetor.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * Ten seconds after boot PagerService brings the launcher to the front, unless it already is
 * (the newest task is not a third-party home app).
 */
@RunWith(RobolectricTestRunner.class)
public class PagerServiceTest {

    /**
     * The service is built on this same application, so the fakes installed through its shadows
     * are what the service sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A third-party home app, and the newest task belongs to newestTaskPackage. */
    private void setUpTasks(String newestTaskPackage) {
        PackageInfo otherHome = new PackageInfo();
        otherHome.packageName = "com.other.home";
        otherHome.applicationInfo = new ApplicationInfo();
        otherHome.applicationInfo.packageName = "com.other.home";
        // The package is installed as well as resolved, and the ResolveInfo below reuses its
        // ApplicationInfo, so both lookups agree on the package.
        shadowOf(app.getPackageManager()).installPackage(otherHome);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.other.home";
        home.activityInfo.name = "com.other.home.Home";
        home.activityInfo.applicationInfo = otherHome.applicationInfo;
        // Only an intent with action MAIN and category HOME matches this entry, which is the query
        // used to find home apps.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);

        // The recent-task list holds exactly one task, so that task is also the newest; its base
        // component's package is the argument, for example "com.other.home" in the first test.
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseIntent = new Intent().setComponent(new ComponentName(newestTaskPackage, newestTaskPackage + ".Main"));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setRecentTasks(Collections.singletonList(task));
    }

    private void startAfterBoot() {
        Intent boot = new Intent(app, PagerService.class).putExtra("extra_motion", "boot_completed");
        // startCommand(0, 1) passes flags 0 and start id 1, the first start of this service
        // instance.
        Robolectric.buildService(PagerService.class, boot).create().startCommand(0, 1);
    }

    @Test
    public void tenSecondsAfterBootTheLauncherIsBroughtToTheFront() {
        setUpTasks("com.other.home");
        startAfterBoot();
        // After nine seconds nothing may have started yet; the second idle below reaches the
        // ten-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void launcherAlreadyInFrontIsLeftAlone() {
        setUpTasks("com.calmetor.launcher");
        startAfterBoot();
        // Eleven seconds is past the ten-second delay, so a null here shows the service chose not
        // to start the launcher, not that it had not reached its time yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
