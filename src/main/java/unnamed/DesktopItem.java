package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Item displayed on the workspace
 */
public interface DesktopItem {

  /** Title/label */
  CharSequence getLabel();

  /** Intent that goes behind the item */
  Intent getIntent();

  /**
   * UserFolder2.getSortKey sums Integer keys and returns the first String key it meets.
   */
  Object getSortKey();

  /**
   * Returns drawable for the icon
   *
   * @see IconCache
   */
  Drawable getDrawable(IconCache cache);

  boolean isRemovable();

  boolean isFixed();

  /** Whether this item is used as a place holder */
  boolean isPlaceholder();

  /** Whether the item is selected */
  boolean isSelected();

  void setSelected(boolean selected);

  /** Current location */
  ItemLocation getLocation();

  long getContainerId();

  long getId();

  /** Whether the other item refers to the same component */
  boolean isSameItem(DesktopItem other);

  /** Icon resource of the item, if any */
  Intent.ShortcutIconResource getIconResource();
}
