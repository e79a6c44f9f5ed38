/*
 * Maps desktop items to and from database rows. readItem fills the common placement and usage
 * fields from a cursor, and each type-specific reader runs it before adding its own columns.
 * putItemValues writes the category and call statistics, plus system, storage and update time for
 * AppShortcut items. The position helpers set, clear or test container, screen and cell fields.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.calmetor.launcher.App;
import com.calmetor.launcher.main.ui.workspace.Workspace;

/**
 * Database-backed items restoration/storage utility functions for desktop items
 *
 * @see ListItem
 */
public class ItemDbHelper {

  /**
   * Storage and update time are written only for regular items; a non-positive update time becomes
   * NULL rather than zero.
   */
  private static void putHomeItemValues(AppShortcut info, ContentValues values) {
    values.put("system", info.system ? 1 : 0);
    if (!info.isPlaceholder()) {
      values.put("storage", info.storage);
      if (info.lastUpdateTime <= 0) {
        values.putNull("last_update_time");
      } else {
        values.put("last_update_time", info.lastUpdateTime);
      }
    }
  }

  public static void readHomeItem(AppShortcut info, Cursor c, DesktopColumns cols) {
    readItem(info, c, cols);

    // Only the stored value 1 reads as system.
    info.system = c.getInt(cols.systemIndex) == 1;
    info.storage = c.getInt(cols.storageIndex);
    info.lastUpdateTime = c.getLong(cols.lastUpdateTimeIndex);
  }

  public static void readUserFolder(UserFolder2 info, Cursor c, DesktopColumns cols) {
    readItem(info, c, cols);

    info.title = c.getString(cols.titleIndex);
    info.titleResource = c.getString(cols.titleResourceIndex);

    // A non-empty resource name is looked up as a string of the app package; the stored title
    // stays when the lookup finds no resource or an empty string.
    if (!TextUtils.isEmpty(info.titleResource)) {
      int resId = App.getInstance()
              .getResources()
              .getIdentifier(info.titleResource, "string", App.getInstance().getPackageName());
      if (resId != 0) {
        String title = App.getInstance().getResources().getString(resId);
        if (!TextUtils.isEmpty(title)) {
          info.title = title;
        }
      }
    }

    info.lastUpdateTime = c.getLong(cols.lastUpdateTimeIndex);
  }

  public static final void setItemPosition(ListItem destInfo, int container, int screen, int cellX, int cellY) {
    destInfo.container = container;
    destInfo.screen = screen;
    destInfo.cellX = cellX;
    destInfo.cellY = cellY;
  }

  public static void putItemValues(ListItem item, ContentValues values) {
    values.put("category", item.position);
    putCallStats(item, values);

    if (item instanceof AppShortcut) {
      putHomeItemValues((AppShortcut)item, values);
    }
  }

  private static void readItem(ListItem item, Cursor c, DesktopColumns cols) {
    int screen = c.getInt(cols.screenIndex);

    // Non-negative stored screens are shifted by the workspace's left screen count; negative
    // values are kept. Example: stored 2 with one left screen reads as 3.
    if (screen >= 0) {
      screen += Workspace.getLeftScreenCount();
    }

    item.id = c.getLong(cols.idIndex);
    item.container = c.getInt(cols.containerIndex);
    item.screen = screen;
    item.cellX = c.getInt(cols.cellXIndex);
    item.cellY = c.getInt(cols.cellYIndex);
    item.spanX = c.getInt(cols.spanXIndex);
    item.spanY = c.getInt(cols.spanYIndex);
    item.position = c.getInt(cols.categoryIndex);

    item.lastTouchTime = c.getLong(cols.lastCalledTimeIndex);
    item.touchCount = c.getInt(cols.calledNumIndex);
  }

  public static void readCustomItem(AppWidgetItem item, Cursor c, DesktopColumns cols) {
    readItem(item, c, cols);
  }

  public static void readLaunchableItem(ShortcutItem3 item, Cursor c, DesktopColumns cols) {
    readItem(item, c, cols);
  }

  public static boolean isPositionUnset(ListItem item) {
    // Unset means screen -1 or -2 with both cells at -1; clearPosition leaves an item in this
    // state.
    return ((item.screen == -1 || item.screen == -2) && item.cellX == -1 && item.cellY == -1);
  }

  public static final void clearPosition(ListItem destInfo) {
    destInfo.container = -1;
    destInfo.screen = -1;
    destInfo.cellX = -1;
    destInfo.cellY = -1;
  }

  /**
   * Zero and negative values become NULL, so an item never used stores no statistics.
   */
  public static final void putCallStats(ListItem info, ContentValues values) {
    if (info.lastTouchTime <= 0) {
      values.putNull("last_called_time");
    } else {
      values.put("last_called_time", info.lastTouchTime);
    }
    if (info.touchCount <= 0) {
      values.putNull("called_num");
    } else {
      values.put("called_num", info.touchCount);
    }
  }
}
