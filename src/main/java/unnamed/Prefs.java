package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over SharedPreferences; the Launcher variants use the "launcher_preferences"
 * file.
 */
public class Prefs {

    /**
     * str names the preferences file, str2 the key, and z is the default returned when the key is
     * absent.
     */
    public static boolean getBoolean2(Context context, String str, String str2, boolean z) {
        return getPrefs(context, str, 1).getBoolean(str2, z);
    }

    public static boolean getLauncherBoolean(Context context, String str, boolean z) {
        return getBoolean2(context, "launcher_preferences", str, z);
    }

    public static int getInt2(Context context, String str, String str2, int i) {
        return getPrefs(context, str, 1).getInt(str2, i);
    }

    public static int getLauncherInt(Context context, String str, int i) {
        return getInt2(context, "launcher_preferences", str, i);
    }

    public static long getLong2(Context context, String str, String str2, long j) {
        return getPrefs(context, str, 1).getLong(str2, j);
    }

    public static long getLauncherLong(Context context, String str, long j) {
        return getLong2(context, "launcher_preferences", str, j);
    }

    public static String getString2(Context context, String str, String str2, String str3) {
        return getPrefs(context, str, 1).getString(str2, str3);
    }

    public static String getLauncherString(Context context, String str, String str2) {
        return getString2(context, "launcher_preferences", str, str2);
    }

    public static SharedPreferences getPrefs(Context context, String str, int i) {
        // Every mode gets Context.MODE_MULTI_PROCESS (4) OR-ed in, so the file is reloaded when
        // another process has changed it.
        return context.getSharedPreferences(str, (i & ~(Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE)) | 4);
    }

    public static boolean hasKey(Context context, String str, String str2) {
        return getPrefs(context, str, 1).contains(str2);
    }

    public static boolean hasLauncherPref(Context context, String str) {
        return hasKey(context, "launcher_preferences", str);
    }

    /**
     * true uses commit(), which writes to disk before returning and blocks the caller; false uses
     * apply(), which updates memory at once and writes in the background.
     */
    public static void removePref(Context context, String str, String str2, boolean z) {
        SharedPreferences.Editor edit = getPrefs(context, str, 1).edit();
        edit.remove(str2);
        if (z) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    /**
     * Removes only the given key, with a synchronous commit.
     */
    public static void clearLauncherPref(Context context, String str) {
        removePrefCommit(context, "launcher_preferences", str);
    }

    public static void removePrefCommit(Context context, String str, String str2) {
        removePref(context, str, str2, true);
    }

    public static void putBoolean(Context context, String str, String str2, boolean z, boolean z2) {
        SharedPreferences.Editor edit = getPrefs(context, str, 1).edit();
        edit.putBoolean(str2, z);
        if (z2) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    /**
     * The set* methods always commit synchronously, so each call waits for the disk write.
     */
    public static void setBoolean(Context context, String str, String str2, boolean z) {
        putBoolean(context, str, str2, z, true);
    }

    public static void setLauncherBoolean(Context context, String str, boolean z) {
        setBoolean(context, "launcher_preferences", str, z);
    }

    public static void putInt(Context context, String str, String str2, int i, boolean z) {
        SharedPreferences.Editor edit = getPrefs(context, str, 1).edit();
        edit.putInt(str2, i);
        if (z) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    public static void setInt(Context context, String str, String str2, int i) {
        putInt(context, str, str2, i, true);
    }

    public static void setLauncherInt(Context context, String str, int i) {
        setInt(context, "launcher_preferences", str, i);
    }

    public static void putLong(Context context, String str, String str2, long j, boolean z) {
        SharedPreferences.Editor edit = getPrefs(context, str, 1).edit();
        edit.putLong(str2, j);
        if (z) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    public static void setLong(Context context, String str, String str2, long j) {
        putLong(context, str, str2, j, true);
    }

    public static void setLauncherLong(Context context, String str, long j) {
        setLong(context, "launcher_preferences", str, j);
    }

    public static void putString(Context context, String str, String str2, String str3, boolean z) {
        SharedPreferences.Editor edit = getPrefs(context, str, 1).edit();
        edit.putString(str2, str3);
        if (z) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    public static void setString(Context context, String str, String str2, String str3) {
        putString(context, str, str2, str3, true);
    }

    public static void setLauncherString(Context context, String str, String str2) {
        setString(context, "launcher_preferences", str, str2);
    }
}
