/*
 * Builds settings-provider content URIs for the apphidelist table, with the notify query parameter
 * carried as true or false.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class HideAppsContract implements BaseColumns {

    /**
     * The two list-level URIs are parsed once and reused, so getHideListUri only picks between
     * them.
     */
    private static final Uri notifyOnUri = Uri.parse("content://com.calmetor.launcher.iphone.settings/apphidelist?notify=true");
    private static final Uri notifyOffUri = Uri.parse("content://com.calmetor.launcher.iphone.settings/apphidelist?notify=false");

    /**
     * flags becomes a path segment: flags 5 with notify false gives
     * .../apphidelist/5?notify=false, and each call parses a new Uri.
     */
    public static Uri getHiddenAppUri(long flags, boolean notify) {
        return Uri.parse("content://com.calmetor.launcher.iphone.settings/apphidelist/" + flags + "?notify=" + notify);
    }

    public static Uri getHideListUri(boolean notify) {
        return notify ? notifyOnUri : notifyOffUri;
    }

}
