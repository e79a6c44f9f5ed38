/*
 * Static helpers over SharedPreferences. Every read and write opens its file through getPrefs with
 * mode 1. The Launcher variants fix the file name to launcher_preferences. The put methods and
 * removePref let the caller choose between a synchronous commit and an asynchronous apply. The set
 * methods, removePrefCommit and clearLauncherPref always commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    /**
     * fileName names the preferences file, key the key, and defaultValue is the default returned
     * when the key is absent.
     */
    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        return getPrefs(context, fileName, 1).getBoolean(key, defaultValue);
    }

    public static boolean getLauncherBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, "launcher_preferences", key, defaultValue);
    }

    /**
     * As with SharedPreferences, this throws ClassCastException if the key holds a value that is
     * not an int.
     */
    public static int getInt(Context context, String fileName, String key, int defaultValue) {
        return getPrefs(context, fileName, 1).getInt(key, defaultValue);
    }

    public static int getLauncherInt(Context context, String key, int defaultValue) {
        return getInt(context, "launcher_preferences", key, defaultValue);
    }

    public static long getLong(Context context, String fileName, String key, long defaultValue) {
        return getPrefs(context, fileName, 1).getLong(key, defaultValue);
    }

    public static long getLauncherLong(Context context, String key, long defaultValue) {
        return getLong(context, "launcher_preferences", key, defaultValue);
    }

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        return getPrefs(context, fileName, 1).getString(key, defaultValue);
    }

    public static String getLauncherString(Context context, String key, String defaultValue) {
        return getString(context, "launcher_preferences", key, defaultValue);
    }

    /**
     * Whatever mode the caller passes, the world-readable and world-writeable bits are cleared and
     * MODE_MULTI_PROCESS is set. Files are therefore never opened world-accessible through this
     * method.
     */
    public static SharedPreferences getPrefs(Context context, String fileName, int mode) {
        return context.getSharedPreferences(fileName, (mode & ~(Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE)) | Context.MODE_MULTI_PROCESS);
    }

    /**
     * True when the key exists, whatever type of value is stored under it.
     */
    public static boolean hasKey(Context context, String fileName, String key) {
        return getPrefs(context, fileName, 1).contains(key);
    }

    public static boolean hasLauncherPref(Context context, String key) {
        return hasKey(context, "launcher_preferences", key);
    }

    /**
     * With commit true, the write reaches disk before returning and blocks the calling thread.
     * With apply, memory is updated at once and the disk write happens in the background. The
     * boolean that commit returns is discarded.
     */
    public static void removePref(Context context, String fileName, String key, boolean commit) {
        SharedPreferences.Editor edit = getPrefs(context, fileName, 1).edit();
        edit.remove(key);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    /**
     * Always commits, so it blocks until the removal is written.
     */
    public static void clearLauncherPref(Context context, String key) {
        removePrefCommit(context, "launcher_preferences", key);
    }

    public static void removePrefCommit(Context context, String fileName, String key) {
        removePref(context, fileName, key, true);
    }

    /**
     * Same commit-or-apply choice as removePref. The editor carries only this one change.
     */
    public static void putBoolean(Context context, String fileName, String key, boolean value, boolean commit) {
        SharedPreferences.Editor edit = getPrefs(context, fileName, 1).edit();
        edit.putBoolean(key, value);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    /**
     * Always commits synchronously. putBoolean with commit false avoids blocking the caller.
     */
    public static void setBoolean(Context context, String fileName, String key, boolean value) {
        putBoolean(context, fileName, key, value, true);
    }

    public static void setLauncherBoolean(Context context, String key, boolean value) {
        setBoolean(context, "launcher_preferences", key, value);
    }

    /**
     * Same commit-or-apply choice as putBoolean.
     */
    public static void putInt(Context context, String fileName, String key, int value, boolean commit) {
        SharedPreferences.Editor edit = getPrefs(context, fileName, 1).edit();
        edit.putInt(key, value);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    public static void setInt(Context context, String fileName, String key, int value) {
        putInt(context, fileName, key, value, true);
    }

    public static void setLauncherInt(Context context, String key, int value) {
        setInt(context, "launcher_preferences", key, value);
    }

    /**
     * Same commit-or-apply choice as putBoolean.
     */
    public static void putLong(Context context, String fileName, String key, long value, boolean commit) {
        SharedPreferences.Editor edit = getPrefs(context, fileName, 1).edit();
        edit.putLong(key, value);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    public static void setLong(Context context, String fileName, String key, long value) {
        putLong(context, fileName, key, value, true);
    }

    public static void setLauncherLong(Context context, String key, long value) {
        setLong(context, "launcher_preferences", key, value);
    }

    /**
     * A null value removes the key, as SharedPreferences.Editor.putString does.
     */
    public static void putString(Context context, String fileName, String key, String value, boolean commit) {
        SharedPreferences.Editor edit = getPrefs(context, fileName, 1).edit();
        edit.putString(key, value);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    public static void setString(Context context, String fileName, String key, String value) {
        putString(context, fileName, key, value, true);
    }

    public static void setLauncherString(Context context, String key, String value) {
        setString(context, "launcher_preferences", key, value);
    }
}
