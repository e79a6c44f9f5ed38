/*
 * Builds content URIs for the favorites table: fixed variants whose notify query parameter is true
 * or false, and per-row URIs addressed by item id.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

/** Uri definitions for the favorites (home items) */
public class FavoritesUris extends SettingsUris {
  public static final Uri notifyUri =
      Uri.parse("content://com.calmetor.launcher.iphone.settings/favorites?notify=true");
  public static final Uri silentUri =
      Uri.parse("content://com.calmetor.launcher.iphone.settings/favorites?notify=false");

  public static Uri getItemUri(Context ctx, long itemId, boolean notify) {
    // Example: itemId 7 with notify false gives the favorites path ending in /7?notify=false.
    return Uri.parse("content://com.calmetor.launcher.iphone.settings/favorites/" + itemId + "?notify=" + notify);
  }
}
