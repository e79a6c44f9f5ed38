/*
 * Connects an asynchronous icon request to the AppShortcut that made it: the loader reads the
 * component and intent through this object, and when the icon is ready it is written onto the item
 * and passed to the caller's callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

class IconLoadCallback extends AppEntry {
  final AppShortcut item;
  final IconCache iconCache;
  final IconCallback callback;

  IconLoadCallback(AppShortcut item, IconCache iconCache, IconCallback callback) {
    this.item = item;
    this.iconCache = iconCache;
    this.callback = callback;
  }

  @Override
  public void notifyIconReady() {
    // icon is the inherited field the loader filled; the fallback flag is recomputed from it
    // before the callback runs.
    item.icon = icon;
    item.iconIsFallback = iconCache.isDefaultIcon(item.icon == null ? null : item.icon.getBitmap());
    callback.onIconLoaded(item.icon);
  }

  @Override
  public ComponentName getComponentName() {
    return item.getComponentName();
  }

  @Override
  public Intent getIntent() {
    return item.intent;
  }
}
