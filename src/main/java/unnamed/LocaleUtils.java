package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Locale and text helpers, plus the launcher's shared system helpers: starting and restarting the
 * launcher, home and browser resolution, popups, app metadata.
 */
public class LocaleUtils {
    private static final String TAG = "Launcher.LocaleUtils";
    private static final String LAUNCHER_CLASS = "com.calmetor.launcher.Launcher";

    /**
     * Launcher "flag" extra (Launcher.handleFlagIntent): keep the activity and restart the process.
     */
    private static final int FLAG_RESTART = 2;

    public static final String gbUnit = "GB";
    public static final String mbUnit = "MB";

    /**
     * Orders labels the way the current locale sorts words.
     */
    public static final Collator collator = Collator.getInstance();

    /**
     * Title order through collator; a null title sorts first.
     */
    public static final Comparator<String> titleComparator = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : -1) : 1;
            }
            return collator.compare(a, b);
        }
    };

    private static Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.locale != null ? config.locale : Locale.getDefault();
    }

    /**
     * Language of the current configuration with its country when there is one: "en_US", "zh_CN",
     * "de". Servers take it as the answer language.
     */
    public static String getLanguage(Context context) {
        Locale locale = getLocale(context);
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    /**
     * The user's country: the SIM's, else the network's, else the locale's ISO code.
     */
    public static String getCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String country = tm.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = tm.getNetworkCountryIso();
                }
                if (!TextUtils.isEmpty(country)) {
                    return country;
                }
            }
        } catch (RuntimeException ignored) {
            // no telephony on this device
        }
        String country = getLocale(context).getCountry();
        return TextUtils.isEmpty(country) ? null : country;
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }

    /**
     * Makes the activity's resources follow the current default locale, so a screen opened from
     * the launcher shows its texts in the language the user picked last.
     */
    public static void applyLocale(Activity activity) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        Locale locale = Locale.getDefault();
        if (!locale.equals(config.locale)) {
            Configuration updated = new Configuration(config);
            updated.locale = locale;
            res.updateConfiguration(updated, res.getDisplayMetrics());
        }
    }

    /**
     * URL-encodes text for a query parameter (UTF-8, space as "+"). Null gives "".
     */
    public static String encodeQuery(String query) {
        if (query == null) {
            return "";
        }
        try {
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String text) {
        return encodeQuery(text);
    }

    /**
     * Lower-cased and trimmed, so keys do not depend on how a name was typed.
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Key of a text in the category table (assets cg.mp3): the first 4 bytes of the MD5 of its
     * UTF-8 bytes, as 8 lowercase hex digits (the form CategoryAssetLoader reads the table in).
     */
    public static String toSortKey(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes("UTF-8"));
            byte[] key = new byte[4];
            System.arraycopy(digest, 0, key, 0, 4);
            return new String(Md5Utils.toLowerHex(key));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether a requested label names an item title; both are compared trimmed.
     */
    public static boolean matches(String label, String title) {
        if (label == null || title == null) {
            return label == title;
        }
        return label.trim().equals(title.trim());
    }

    /**
     * Bytes in the given unit (gbUnit or mbUnit, binary multiples): GB with one decimal ("1.5GB"),
     * MB rounded to a whole number ("200MB").
     */
    public static String formatBytes(long bytes, String unit) {
        if (gbUnit.equals(unit)) {
            return String.format(Locale.getDefault(), "%.1f%s", bytes / (1024f * 1024f * 1024f), unit);
        }
        return Math.round(bytes / (1024f * 1024f)) + unit;
    }

    /**
     * "CxR"-style size as stored in the layout presets and the custom layout ("4x5" gives {4, 5}).
     * Throws on text that is not two numbers joined by 'x'.
     */
    public static int[] parseLayoutSize(String size) {
        String[] parts = size.trim().toLowerCase(Locale.ROOT).split("x");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Bad layout size: " + size);
        }
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }

    public static int[] parseSize(String size) {
        return parseLayoutSize(size);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortraitLayout(Context context) {
        return isPortrait(context);
    }

    /**
     * The screen stands upright (portrait), so page indicators and the dock run across its width.
     */
    public static boolean isVertical(Context context) {
        return isPortrait(context);
    }

    public static boolean isHapticEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
    }

    /**
     * Whether web search can run here: some browser opens web addresses.
     */
    public static boolean isDeviceSupported(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list != null && !list.isEmpty();
    }

    private static void startLauncherWithFlag(Context context, int flag) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(context.getPackageName(), LAUNCHER_CLASS));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * Brings the launcher up with a request flag that Launcher.onNewIntent handles (9 reloads the
     * workspace, 11 checks the default home, 13 the default-home hint, 14 reloads the theme, ...).
     */
    public static void startLauncher(Context context, Integer flag) {
        startLauncherWithFlag(context, flag.intValue());
    }

    public static void applyLocale(Context context, Integer flag) {
        startLauncher(context, flag);
    }

    /**
     * Opens this launcher explicitly after the home intent ended in another app.
     */
    public static void launchHomeFallback(Context context, int flag) {
        startLauncherWithFlag(context, flag);
    }

    /**
     * Restarts the launcher process (flag 2: the launcher restarts itself through
     * PermissionChecker.restartProcess), so restored or reset settings are read afresh.
     */
    public static void restartLauncher(Context context) {
        startLauncherWithFlag(context, FLAG_RESTART);
    }

    /**
     * Restarts the launcher; with finishActivity the calling screen closes first.
     */
    public static void applyLocale(Activity activity, boolean finishActivity) {
        if (finishActivity) {
            activity.finish();
        }
        restartLauncher(activity);
    }

    /**
     * The activity that answers the home intent by default, or null when no default is set (the
     * system chooser would answer).
     */
    public static ResolveInfo resolveHomeActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info;
    }

    public static ResolveInfo getDefaultHome(Context context) {
        return resolveHomeActivity(context);
    }

    /**
     * Opens the system page of the given app, where its "launch by default" choice is cleared.
     */
    public static void resetLauncherPreference(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No application settings screen", e);
        }
    }

    /**
     * The browser that opens web addresses by default, or null when none is set.
     */
    public static ResolveInfo getDefaultBrowserInfo(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getBrowserHomepage(context)));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info;
    }

    /**
     * A web address that any browser opens; used to find browsers.
     */
    public static String getBrowserHomepage(Context context) {
        return "http://www.google.com/";
    }

    /**
     * Packages to leave running while this launcher is the home app: the launcher itself, the
     * current keyboard and the current live wallpaper.
     */
    public static List<String> getWhiteList(Context context) {
        List<String> list = new ArrayList<String>();
        list.add(context.getPackageName());
        String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!TextUtils.isEmpty(ime)) {
            ComponentName cn = ComponentName.unflattenFromString(ime);
            if (cn != null) {
                list.add(cn.getPackageName());
            }
        }
        try {
            WallpaperInfo wallpaper = WallpaperManager.getInstance(context).getWallpaperInfo();
            if (wallpaper != null) {
                list.add(wallpaper.getPackageName());
            }
        } catch (RuntimeException ignored) {
            // no wallpaper service
        }
        return list;
    }

    /**
     * Packages whose shortcuts are not installed on the home screen: the apps the user hid (their
     * rows in the hide list hold the flattened component).
     */
    public static Set<String> getInterceptedPackages(Context context) {
        Set<String> packages = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HideAppsContract.getHideListUri(false),
                    new String[]{"intent"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String value = cursor.getString(0);
                    ComponentName cn = value == null ? null : ComponentName.unflattenFromString(value);
                    if (cn != null) {
                        packages.add(cn.getPackageName());
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to read the hide list", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return packages;
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * Time the app's package file was last written, standing in for its last update.
     */
    public static long getLastUpdateTime(ResolveInfo info) {
        return new File(info.activityInfo.applicationInfo.sourceDir).lastModified();
    }

    /**
     * 1 when the app is installed on external storage, else 0.
     */
    public static int getStorageType(ActivityInfo info) {
        return (info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0 ? 1 : 0;
    }

    public static int getStorage(ResolveInfo info) {
        return getStorageType(info.activityInfo);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static void setViewBackground(View view, Drawable background) {
        ViewUtils.setBackground(view, background);
    }

    /**
     * Redraws the view; from another thread the redraw is posted.
     */
    public static void invalidateView(View view) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.invalidate();
        } else {
            view.postInvalidate();
        }
    }

    public static void cancelAnimation(Animation animation) {
        animation.cancel();
    }

    public static Message obtainMessage(Handler handler, int what, Bundle data, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        if (data != null) {
            msg.setData(data);
        }
        return msg;
    }

    /**
     * Popups are shown and dismissed through these so that a window that went away meanwhile (bad
     * token, detached anchor) costs only a log line.
     */
    public static void showAsDropDown(PopupWindow popup, View anchor, int xOffset, int yOffset) {
        try {
            popup.showAsDropDown(anchor, xOffset, yOffset);
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to show a popup", e);
        }
    }

    public static void showPopup(PopupWindow popup, View anchor, int xOffset, int yOffset) {
        showAsDropDown(popup, anchor, xOffset, yOffset);
    }

    public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
        try {
            popup.showAtLocation(parent, gravity, x, y);
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to show a popup", e);
        }
    }

    public static void showPopupAt(PopupWindow popup, View parent, int gravity, int x, int y) {
        showAtLocation(popup, parent, gravity, x, y);
    }

    /**
     * Re-applies the width with the popup moved to the given vertical offset; the height stays.
     */
    public static void updatePopupWidth(PopupWindow popup, int width, int yOffset) {
        try {
            popup.update(0, yOffset, width, -1);
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to update a popup", e);
        }
    }

    public static void dismissPopup(PopupWindow popup) {
        try {
            popup.dismiss();
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to dismiss a popup", e);
        }
    }
}
