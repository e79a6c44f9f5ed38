package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private static PackageInfo pkg(String name, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.uid = uid;
        return info;
    }

    @Test
    public void boostEndsUserAppsAndKillCandidatesButSparesBothWhitelists() {
        Context context = RuntimeEnvironment.getApplication();
        // the boost whitelist as the chooser saves it: one entry per package
        WhiteListUtils.saveFromIntents(context, Arrays.asList(
                new Intent().setComponent(new ComponentName("com.keep.me", "A")),
                new Intent().setComponent(new ComponentName("com.keep.me", "B"))));
        assertEquals(Collections.singletonList("com.keep.me"), WhiteListUtils.getWhiteList(context));

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ProcessKiller.killIfEligible(context, am, pkg("com.keep.me", 10050), null, "com.keep.me", true);
        assertNull(shadowOf(am).getBackgroundPackage());
        // the system list (home, keyboard, wallpaper) passed by the caller
        ProcessKiller.killIfEligible(context, am, pkg("com.ime", 10051), Arrays.asList("com.ime"), "com.ime", true);
        assertNull(shadowOf(am).getBackgroundPackage());
        // a system uid outside the kill candidates stays
        ProcessKiller.killIfEligible(context, am, pkg("com.android.phone", 1001), null, "com.android.phone", true);
        assertNull(shadowOf(am).getBackgroundPackage());

        ProcessKiller.killIfEligible(context, am, pkg("com.user.app", 10052), Arrays.asList("com.ime"), "com.user.app", true);
        assertEquals("com.user.app", shadowOf(am).getBackgroundPackage());
        ProcessKiller.killIfEligible(context, am, pkg("com.android.chrome", 1002), null, "com.android.chrome", true);
        assertEquals("com.android.chrome", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void appWidgetSpansAreClampedToTheHomeGrid() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherPreferences.setHomeCustomLayout(context, new int[] {4, 5}); // 4 rows, 5 columns
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example", "Wide");
        info.minWidth = 5000;
        info.minHeight = 5000;
        assertArrayEquals(new int[] {5, 4}, AppWidgetItem.getSpans(context, info));
        // cell size 80 px: 150 px needs 2 cells, a tiny widget still takes 1
        info.minWidth = 150;
        info.minHeight = 1;
        assertArrayEquals(new int[] {2, 1}, AppWidgetItem.getSpans(context, info));
    }
}
