package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Installed versions, app-store pages and safe activity starts.
 */
public class MarketUtils {

    /**
     * versionCode of the installed package, 0 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of the installed package, "" when it is not installed or has none.
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Opens the package's details page in the Play Store app; params (may be null) are appended to
     * the query, e.g. "referrer=x". False when the Play Store cannot take it.
     */
    public static boolean openMarketDetailsWithParams(Context context, String packageName, String params) {
        String uri = "market://details?id=" + packageName;
        if (params != null && params.length() > 0) {
            uri += "&" + params;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.android.vending");
        return startIntentSafely(context, intent);
    }

    /**
     * Opens the package's details page in any store app, else on the store's web site.
     */
    public static boolean openMarketDetails(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (startIntentSafely(context, intent)) {
            return true;
        }
        return openInBrowser(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static boolean openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return startIntentSafely(context, intent);
    }

    /**
     * Starts the activity; false instead of an exception when it cannot be started.
     */
    public static boolean startIntentSafely(Context context, Intent intent) {
        return ActivityLauncher.launchActivity(context, intent);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
