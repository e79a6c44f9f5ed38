/*
 * Settings URI helpers that delegate to FavoritesUris: getBaseUri ignores its context and picks
 * the notifying or silent URI, and getItemUri forwards all its arguments.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class SettingsUris implements SettingsContract {

    public static Uri getBaseUri(Context context, boolean notify) {
        return notify ? FavoritesUris.notifyUri : FavoritesUris.silentUri;
    }

    public static Uri getItemUri(Context context, long rowId, boolean notify) {
        return FavoritesUris.getItemUri(context, rowId, notify);
    }

}
