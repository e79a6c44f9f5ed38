package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Provides an icon and a location
 *
 * @see DesktopItem
 */
public interface ItemIconProvider {
  Drawable getDrawable(IconCache cache);
  /**
   * AppShortcut returns itself here, so rank and container changes affect the item directly.
   */
  ItemLocation getLocation();
}
