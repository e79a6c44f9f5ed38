package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.List;

/**
 * System helpers (despite the name): process, default home, screen and window state, title
 * comparison, and reflective field access.
 */
public class PermissionChecker {

    /**
     * Locale-aware order of titles and labels, shared by the comparators. titleCollator is the same
     * collator.
     */
    public static final Collator collator = Collator.getInstance();
    public static final Collator titleCollator = collator;

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            String cmdline = new String(IoUtils.readBytes(in), "UTF-8");
            int end = cmdline.indexOf('\0');
            return (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Schedules the launcher to start again in half a second, then kills this process.
     */
    public static void restartProcess(Context context) {
        Context app = context.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setPackage(app.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getActivity(app, 0, intent, flags);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pending);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The activity HOME goes to. When the user has chosen no default, this is the system's chooser
     * (package "android").
     */
    public static ResolveInfo getDefaultHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * Null and "" count as the same text.
     */
    public static boolean isSameText(CharSequence a, CharSequence b) {
        String left = a == null ? "" : a.toString();
        String right = b == null ? "" : b.toString();
        return left.equals(right);
    }

    /**
     * Whether the screen has an on-screen navigation bar: the display is larger than the area given
     * to apps, or (before Android 4.2) the device has neither a menu nor a back key.
     */
    public static boolean hasNavigationBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics real = new DisplayMetrics();
            DisplayMetrics usable = new DisplayMetrics();
            display.getRealMetrics(real);
            display.getMetrics(usable);
            return real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The current orientation as ActivityInfo.SCREEN_ORIENTATION_PORTRAIT or _LANDSCAPE.
     */
    public static int getScreenOrientation(Activity activity) {
        return isPortrait(activity) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Before the activity's onCreate: the home window shows the wallpaper and has no title bar.
     */
    public static void applyWindowPolicy(Activity activity) {
        Window window = activity.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    /**
     * The status bar is see-through (Android 4.4 and later) exactly when the transparent status bar
     * or immersive mode is chosen; the launcher then pads its top by the status bar height.
     */
    public static void enforceStatusBarPolicy(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (LauncherPreferences.isTransparentStatusBar() || LauncherPreferences.isImmersiveMode()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Keeps the navigation bar opaque (Android 4.4 and later): the dock is laid out above it, never
     * under it.
     */
    public static void enforceNavPolicy(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Opens a mail draft to address.
     */
    public static boolean composeEmail(Context context, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return ActivityLauncher.launchActivity(context, intent);
    }

    /**
     * The modification time of the app's package file, as the install or update time.
     */
    public static long getLastUpdateTime(ResolveInfo info) {
        return new File(info.activityInfo.applicationInfo.sourceDir).lastModified();
    }

    /**
     * 1 when the app is installed on external storage, 0 otherwise.
     */
    public static int getStorage(ResolveInfo info) {
        return (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0 ? 1 : 0;
    }

    /**
     * The field's value (static when target is null), or null when it cannot be read.
     */
    public static Object getFieldValue(Object target, Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Sets the field (static when target is null); false when it cannot be set.
     */
    public static boolean setFieldValue(Object target, Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
