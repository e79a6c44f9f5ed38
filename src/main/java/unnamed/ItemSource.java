package unnamed;

import android.content.Intent;

/** Should provide intent and label associated with a desktop item */
public interface ItemSource {
  /**
   * Loads the icon through the given cache
   * @param cache  IconCache to be used for icon loading
   */
  CachedBitmapDrawable loadIcon(IconCache cache);

  /** Gets intent that corresponds to current item's ComponentName */
  Intent getIntent();

  /** Item's title/label */
  String getTitle();

  /** Application's last update timestamp */
  long getLastUpdateTime();

  /** Last call or app launch timestamp */
  long getLastCalledTime();

  /** Call/launch count */
  int getCalledNum();

  /** Storage value of the application */
  int getStorage();

  /** Whether the item is a part of system applications */
  boolean isSystem();

  /** Sets icon to be displayed */
  void setIcon(CachedBitmapDrawable icon);

  /** Sets title to be displayed */
  void setTitle(String title);
}
