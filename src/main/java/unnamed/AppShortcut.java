/*
 * Models one home-screen entry that launches an intent and carries its title, icon, usage data and
 * placement; an item is either a regular item resolved from an installed activity or a placeholder
 * (itemType 1). The resolving constructor asks PackageManager for matching activities and copies
 * update time, storage and the system flag from the first match. Icons come through loadIcon or
 * loadIconAsync, which both write the shared icon field and iconIsFallback. putValues turns the
 * item into ContentValues for storage and adds icon bytes only for placeholders. isSameItem and
 * getPreferredType classify the item for matching and grouping.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import java.util.List;

/**
 * Shortcut that refers an intent with component name
 */
public class AppShortcut extends ListItem
    implements ItemSource, ItemIconProvider, FolderChild, ContentItem {
  public int sequence;
  public Intent.ShortcutIconResource iconResource;
  public Bitmap customBitmap;
  public Intent intent;
  public String title;
  public long lastUpdateTime;
  public boolean system = false;
  /**
   * In putValues, value 1 makes a placeholder store customBitmap as its icon; any other value
   * stores the current icon bitmap instead.
   */
  public int iconType;
  public boolean loaded = false;
  /**
   * When true, isSameItem reports no match against any item.
   */
  public boolean ignoreMatch;
  /**
   * Written by loadIcon, loadIconAsync, setIcon and IconLoadCallback; null means no icon has been
   * resolved yet.
   */
  public CachedBitmapDrawable icon;
  public int storage;
  public Intent.ShortcutIconResource titleResource;
  public boolean selected;
  /**
   * Set from IconCache.isDefaultIcon after an icon lookup; when true, putValues skips writing the
   * icon bytes.
   */
  public boolean iconIsFallback;

  /**
   * itemType 1 marks a placeholder (see isPlaceholder), the only type whose icon bytes putValues
   * stores.
   */
  public AppShortcut() {
    itemType = 1;
    ignoreMatch = false;
  }

  /**
   * Builds a regular item (itemType 0); when no activity matches the intent, only the intent is
   * set and every other field keeps its default.
   */
  public AppShortcut(Context context, Intent intent, IconCache iconCache) {
    itemType = 0;
    this.intent = intent;
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> lst = pm.queryIntentActivities(intent, 0);
    if (lst.size() > 0) {
      // When several activities resolve, only the first is used.
      bindResolveInfo(context, lst.get(0), iconCache);
    }
  }

  @Override
  public long getId() {
    return id;
  }

  private void bindResolveInfo(Context ctx, ResolveInfo info, IconCache iconCache) {
    // -100 is also the container ItemPlacer assigns to items it places on the workspace.
    container = -100;
    lastUpdateTime = LocaleUtils.getLastUpdateTime(info);
    // The icon cache fills the item only when an intent exists; storage and the system flag are
    // read either way.
    if (intent != null) {
      iconCache.fillItem(this, info);
    }

    storage = LocaleUtils.getStorage(info);
    // An item counts as system when its application has FLAG_SYSTEM set or belongs to the package
    // named in the App and R imports.
    system =
        "com.calmetor.launcher".equals(info.activityInfo.applicationInfo.packageName)
            || (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
  }

  /**
   * Returns at once with the current icon, using the cache's empty icon when none exists; the
   * loader later calls back through IconLoadCallback, which replaces the icon, sets iconIsFallback
   * and notifies iconCallback.
   */
  public CachedBitmapDrawable loadIconAsync(
      IconCache iconCache, AppIconLoader iconLoader, IconCallback iconCallback) {
    if (icon == null) {
      icon = new CachedBitmapDrawable(iconCache.getEmptyIcon());
    }
    iconLoader.requestIcon(new IconLoadCallback(this, iconCache, iconCallback));
    return icon;
  }

  @Override
  public Drawable getDrawable(IconCache iconCache) {
    return loadIcon(iconCache);
  }

  /**
   * Returns null when the bitmap cache gives an unusable bitmap, so callers treat unusable and
   * missing alike.
   */
  private Bitmap loadIconBitmap() {
    Bitmap bitmap =
        IconBitmapCache.getInstance(App.getInstance())
            .loadBitmap(App.getInstance(), getComponentName());

    if (!BitmapUtil.isUsable(bitmap)) {
      bitmap = null;
    }
    return bitmap;
  }

  @Override
  public CachedBitmapDrawable loadIcon(IconCache iconCache) {
    // An icon that is only the empty placeholder or has an unusable bitmap is retried from the
    // bitmap cache; a success is also stored in IconCache under the component name, a failure
    // clears the icon so the intent lookup below runs.
    if (icon != null
        && (icon.getBitmap() == iconCache.getEmptyIcon()
            || !BitmapUtil.isUsable(icon.getBitmap()))) {
      Bitmap bitmap = loadIconBitmap();
      if (bitmap != null) {
        icon = new CachedBitmapDrawable(bitmap);
        iconCache.putIcon(getComponentName(), icon);
      } else {
        icon = null;
      }
    }
    // iconIsFallback is recomputed only on this intent lookup path; a bitmap loaded just above
    // leaves the flag as it was.
    if (icon == null) {
      icon = iconCache.getIconForIntent(intent);
      iconIsFallback = iconCache.isDefaultIcon(icon != null ? icon.getBitmap() : null);
    }

    return icon;
  }

  /**
   * Replaces the intent with a launcher MAIN intent for the component and makes the item regular;
   * launchFlags overwrite any flags the intent had.
   */
  public void setLaunchComponent(ComponentName componentName, int launchFlags) {
    final Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.setComponent(componentName);
    intent.setFlags(launchFlags);

    this.intent = intent;
    this.itemType = 0;
  }

  @Override
  public void putValues(ContentValues values) {
    super.putValues(values);
    values.put("title", title);

    // The intent is copied so that clearing its source bounds for storage leaves the live intent
    // untouched; a null intent is stored as null.
    Intent flattenedIntent = null;
    if (intent != null) {
      flattenedIntent = new Intent(intent);
      flattenedIntent.setSourceBounds(null);
    }
    values.put("intent", flattenedIntent != null ? flattenedIntent.toUri(0) : null);
    values.put("iconType", iconType);

    // Example: itemType 1 with iconType 1 and no customBitmap stores no icon; itemType 1 with
    // iconType 0 stores the current icon unless it is a fallback or its icon resource belongs to
    // the imports' package.
    if (itemType == 1) {
      if (iconType == 1) {
        if (customBitmap != null) {
          putBitmap(values, "icon", customBitmap);
        }
      } else {
        if (!iconIsFallback
            && (iconResource == null
                || !"com.calmetor.launcher".equals(iconResource.packageName))) {
          putBitmap(values, "icon", icon != null ? icon.getBitmap() : null);
        }
      }
    }

    if (titleResource != null) {
      values.put("titlePackage", titleResource.packageName);
      values.put("titleResource", titleResource.resourceName);
    }
    if (iconResource != null) {
      values.put("iconPackage", iconResource.packageName);
      values.put("iconResource", iconResource.resourceName);
    }
  }

  @Override
  public String getTitle() {
    // Never returns null, so getLabel and toString give an empty string for an untitled item.
    return title == null ? "" : title;
  }

  @Override
  public CharSequence getLabel() {
    return getTitle();
  }

  @Override
  public Intent getIntent() {
    return intent;
  }

  @Override
  public boolean isPlaceholder() {
    return itemType == 1;
  }

  @Override
  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public void setIcon(CachedBitmapDrawable bitmap) {
    icon = bitmap;
  }

  public boolean isRegular() {
    return !isPlaceholder();
  }

  /**
   * Copies references, so both items then share icon, intent and resource objects; id, container,
   * selection, customBitmap and touch statistics are not copied.
   */
  public void copyFrom(AppShortcut info) {
    position = info.position;
    itemType = info.itemType;
    icon = info.icon;
    title = info.title;
    iconResource = info.iconResource;
    iconType = info.iconType;
    intent = info.intent;
    storage = info.storage;
    system = info.system;
    lastUpdateTime = info.lastUpdateTime;
    titleResource = info.titleResource;
    iconIsFallback = info.iconIsFallback;
  }

  /**
   * Uses the same test loadIcon applies before retrying, plus the case where no icon exists yet.
   */
  public boolean needsIconRefresh(IconCache iconCache) {
    return (icon == null
        || icon.getBitmap() == iconCache.getEmptyIcon()
        || !BitmapUtil.isUsable(icon.getBitmap()));
  }

  @Override
  public void release() {
    super.release();
  }

  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  @Override
  public ItemLocation getLocation() {
    return this;
  }

  @Override
  public boolean isSameItem(DesktopItem desktopItem) {
    // The item itself, placeholders on either side and items with ignoreMatch never match.
    if (ignoreMatch
        || this == desktopItem
        || isPlaceholder()
        || desktopItem.isPlaceholder()) {
      return false;
    }

    // Two items that both lack a component count as the same; an item with a component matches
    // only an equal component.
    if (intent == null || intent.getComponent() == null) {
      return desktopItem.getIntent() == null || desktopItem.getIntent().getComponent() == null;
    } else if (desktopItem.getIntent() != null) {
      return intent.getComponent().equals(desktopItem.getIntent().getComponent());
    }
    return false;
  }

  @Override
  public boolean isConfigurable(Context ctx) {
    return false;
  }

  @Override
  public Intent.ShortcutIconResource getIconResource() {
    // Only placeholders report an icon resource; regular items return null even when iconResource
    // is set.
    if (itemType == 1) {
      return iconResource;
    }
    return null;
  }

  @Override
  public String getCategoryLabel(Context ctx) {
    if (isPlaceholder()) {
      return ctx.getString(R.string.g3);
    } else if (!system) {
      return ctx.getString(R.string.ae);
    }
    return ctx.getString(R.string.dh);
  }
  
  @Override
  public long getLastUpdateTime() {
    return lastUpdateTime;
  }

  @Override
  public long getLastCalledTime() {
    return lastTouchTime;
  }

  @Override
  public int getCalledNum() {
    return touchCount;
  }

  @Override
  public int getPreferredType(Context context) {
    // Placeholders give -3, system items -2 and all other items 0.
    return isPlaceholder() ? -3 : (!system ? 0 : -2);
  }

  @Override
  public int getStorage() {
    return storage;
  }

  @Override
  public boolean isSystem() {
    return system;
  }

  public final ComponentName getComponentName() {
    return intent != null ? intent.getComponent() : null;
  }
  
  /**
   * False until the app or shortcut was launched once from the launcher.
   */
  public boolean isLaunched() {
    return touchCount > 0;
  }

  public boolean canDelete(Context ctx) {
    return false;
  }

  @Override
  public boolean canRemove(Context ctx) {
    return true;
  }

  @Override
  public String toString() {
    return "HomeDesktopItemInfo(title="
        + getTitle()
        + ", itemType="
        + itemType
        + ")";
  }
}
