/*
 * Models a home-screen folder: an ordered list of child items, each carrying a rank in its
 * location, plus a title and an optional icon view. addItem, appendItem, removeItem and the
 * reordering methods keep list order and ranks together and refresh the icon's value from
 * getSortKey after each change. removeItems and relinkComponents walk the AppShortcut children to
 * delete them or point them at new components, and putValues writes the title fields for storage.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The information about a folder on the home screen */
public class UserFolder2 extends ListItem
    implements PositionHolder, ItemGroup, ContentItem {
  public CharSequence title;
  /**
   * Kept in rank order by addItem, appendItem and sortContents; each added child's location
   * records this folder's id as its container.
   */
  public ArrayList<FolderChild> contents = new ArrayList<>();
  public UserFolderIcon folderIcon;
  public long lastUpdateTime;
  public String titleResource;
  public boolean opened;
  private boolean selected = false;

  public UserFolder2() {
    itemType = 2;
  }

  @Override
  public boolean isVisible() {
    // Visible only while the folder sits in container -101.
    return container == -101L;
  }

  public UserFolderIcon getFolderIcon() {
    return folderIcon;
  }

  @Override
  public IconContainer getStore() {
    return getFolderIcon();
  }

  public void setFolderIcon(UserFolderIcon folderIcon) {
    this.folderIcon = folderIcon;
  }

  @Override
  public void setStore(IconContainer iconContainer) {
    setFolderIcon((UserFolderIcon) iconContainer);
  }

  @Override
  public boolean isFolder() {
    // False whenever no icon view is attached.
    return folderIcon != null && folderIcon.isLocked();
  }
  
  public boolean hasItems() {
    return contents != null && contents.size() != 0;
  }

  @Override
  public boolean isDraggable() {
    return true;
  }

  /**
   * Removes only the first child equal to item; the icon value is refreshed only when something
   * was removed.
   */
  public void removeItem(FolderChild item) {
    int position = contents.indexOf(item);
    if (position >= 0) {
      contents.remove(position);
      if (folderIcon != null) {
        folderIcon.setValue(getSortKey());
      }
    }
  }
  
  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public int getCount() {
    return contents.size();
  }

  @Override
  public boolean contains(Object item) {
    if (item instanceof ItemGroup) {
      return !this.isVisible();
    }
    if (item instanceof DesktopItem) {
      return ((DesktopItem) item).isRemovable();
    }

    return false;
  }

  @Override
  public Drawable getDrawable(IconCache iconCache) {
    // Requires an icon view set through setFolderIcon or setStore first.
    return folderIcon.getPreviewDrawable();
  }

  @Override
  public void remove(DesktopItem object) {
    removeItem((FolderChild) object);
  }

  @Override
  public void clear() {
  }

  @Override
  public void replace(DesktopItem object) {
    appendItem((FolderChild) object);
  }

  @Override
  public void onItemAdded(DesktopItem item) {}

  @Override
  public void attach(Launcher launcher) {
    launcher.startForResult(FolderIntents.createChooserIntent(launcher, this),
        19);
  }

  @Override
  public void add(DesktopItem object) {
    FolderChild item = (FolderChild) object;
    addItem(item);
  }

  public void addItem(FolderChild item) {
    // A child that already holds a rank and names this folder as its container keeps its rank and
    // goes before the first child with a higher rank. Example: ranks 0, 2, 5 and an incoming rank
    // 3 insert at index 2; a rank above all others appends.
    if (item.getLocation().getRank() >= 0 && item.getLocation().getContainerId() == getId()) {
      // Insert before the first child with a higher rank
      int position = -1;
      for (int i = 0; i < contents.size(); i++) {
        if (contents.get(i).getLocation().getRank() > item.getLocation().getRank()) {
          position = i;
          break;
        }
      }

      if (position == -1) {
        position = contents.size();
      }
      contents.add(position, item);
    } else {
      // Any other child is appended with rank one past the last child's. Example: last rank 4
      // gives 5; an empty folder starts at 0.
      int rank = contents.isEmpty() ? 0 : contents.get(contents.size() - 1).getLocation().getRank() + 1;
      item.getLocation().setRank(rank);
      contents.add(item);
    }
    item.getLocation().setContainerId(getId());
    if (folderIcon != null) {
      folderIcon.setValue(getSortKey());
    }
  }

  /**
   * Appends after the last child with rank one past that child's; for an empty folder index and
   * rank stay -1, so the child goes to index 0 with rank 0.
   */
  public void appendItem(FolderChild item) {
    int index = -1;
    int rank = -1;
    for (int i = 0; i < contents.size(); i++) {
      rank = contents.get(i).getLocation().getRank();
      index = i;
    }

    item.getLocation().setRank(rank + 1);
    contents.add(index + 1, item);
    item.getLocation().setContainerId(getId());
    if (folderIcon != null) {
      folderIcon.setValue(getSortKey());
    }
  }

  /**
   * Ranks are renumbered 0 to count-1 after sorting so they match list positions; when save is set
   * only ListItem children are written back.
   */
  public void sortContents(Context context, Comparator<DesktopItem> comparator, boolean save) {
    Collections.sort(contents, comparator);
    int count = contents.size();

    for (int i = 0; i < count; i++) {
      ItemLocation location = contents.get(i).getLocation();

      location.setRank(i);
      if (save) {
        FolderChild folderChild = contents.get(i);
        if (folderChild instanceof ListItem) {
          FolderUtils.updateItemRank(context, (ListItem) folderChild);
        }
      }
    }
  }

  @Override
  public void setSize(Context context, int fromPosition, int toPosition) {
    if (fromPosition != toPosition) {
      FolderChild itemToMove = contents.get(fromPosition);
      int targetRank = contents.get(toPosition).getLocation().getRank();

      if (fromPosition > toPosition) {
        for (int i = toPosition; i < fromPosition; i++) {
          contents.get(i).getLocation().setRank(contents.get(i + 1).getLocation().getRank());
        }
      } else {
        for (int i = toPosition; i > fromPosition; i--) {
          contents.get(i).getLocation().setRank(contents.get(i - 1).getLocation().getRank());
        }
      }

      itemToMove.getLocation().setRank(targetRank);
      contents.remove(fromPosition);
      contents.add(toPosition, itemToMove);

      for (int i = Math.min(fromPosition, toPosition); i <= Math.max(fromPosition, toPosition); i++) {
        // Every child in the moved range is cast to ListItem for saving.
        FolderUtils.saveItem(context, (ListItem) getItems().get(i), getId());
      }
    }
  }

  @Override
  public List<FolderChild> getItems() {
    return this.contents;
  }

  @Override
  public int indexOf(DesktopItem object) {
    return contents.indexOf(object);
  }

  @Override
  public boolean hasMatchingItem(DesktopItem object) {
    // Stops at the first child isSameItem matches; true means a match exists, nothing is removed.
    boolean removed = false;
    for (FolderChild item : contents) {
      if (object.isSameItem(item)) {
        removed = true;
        break;
      }
    }
    return removed;
  }

  /**
   * Only AppShortcut children that pass the filter are updated in the model, deleted from the
   * database, given rank -1 and collected; they leave the list together after the loop so the
   * indexes stay valid during it.
   */
  public boolean removeItems(Launcher launcher, ItemFilter filter) {
    List<FolderChild> infos = getItems();
    ArrayList<FolderChild> toRemove = new ArrayList<>(1);
    int count = infos.size();
    boolean removed = false;
    for (int i = 0; i < count; i++) {
      FolderChild info = infos.get(i);
      if (info instanceof AppShortcut) {
        AppShortcut item = (AppShortcut) info;
        if (filter.accept(item)) {
          ((LauncherModel2) launcher.getModelLoader()).updateItem(item, false, false);
          toRemove.add(item);
          FolderUtils.deleteFromDb(launcher, item);
          item.rank = -1;
          removed = true;
        }
      }
    }
    infos.removeAll(toRemove);

    // An attached icon is invalidated whether or not anything was removed; onInfoReplaced runs only
    // after a removal.
    if (folderIcon != null) {
      getFolderIcon().invalidate();
    }

    if (removed && folderIcon != null) {
      folderIcon.setValue(getSortKey());
    }
    return removed;
  }

  public boolean relinkComponents(Context context, List<? extends ItemSource> apps,
      Map<ComponentName, ComponentName> appToHiddenAddedAppComponent) {
    List<FolderChild> children = getItems();
    int count = children.size();
    boolean modified = false;
    for (int i = 0; i < count; i++) {
      Object object = children.get(i);

      if (object instanceof AppShortcut) {
        AppShortcut shortcutInfo = (AppShortcut) object;
        // A child that is itself among the apps counts as modified without change; otherwise a
        // MAIN intent with a component is compared with each app's component, first mapped through
        // appToHiddenAddedAppComponent when the map has an entry.
        if (apps.contains(shortcutInfo)) {
          modified = true;
        } else if (shortcutInfo.intent != null) {
          Intent intent = shortcutInfo.intent;
          ComponentName component = intent.getComponent();

          if (Intent.ACTION_MAIN.equals(intent.getAction()) && component != null) {
            int apps_count = apps.size();
            for (int j = 0; j < apps_count; j++) {
              ItemSource applicationInfo = apps.get(j);
              ComponentName restoredComponent =
                  appToHiddenAddedAppComponent == null
                      ? null
                      : appToHiddenAddedAppComponent.get(applicationInfo.getIntent().getComponent());

              if (restoredComponent == null) {
                restoredComponent = applicationInfo.getIntent().getComponent();
              }

              // On a match the child takes the app's own component, icon and title; a later app in
              // the list that also matches overwrites them.
              if (restoredComponent != null && restoredComponent.equals(component)) {
                intent.setComponent(applicationInfo.getIntent().getComponent());
                shortcutInfo.setIcon(applicationInfo.loadIcon(IconCache.getInstance(context)));
                shortcutInfo.setTitle(applicationInfo.getTitle());
                modified = true;
              }
            }
          }
        }
      }
    }

    return modified;
  }

  @Override
  public void setEnabled(boolean b) {
    opened = b;
  }

  @Override
  public String getCategoryLabel(Context context) {
    return contents.isEmpty() ? context.getString(R.string.g3)
        : context.getString(R.string.cs);
  }

  @Override
  public boolean isAttached() {
    return opened;
  }

  @Override
  public String getKey() {
    return title == null ? "" : title.toString();
  }

  @Override
  public String getDescription() {
    return null;
  }

  @Override
  public boolean isDirty() {
    return true;
  }

  @Override
  public void setLoaded(boolean selected) {
    this.selected = selected;
  }

  @Override
  public void setKey(String key) {
    title = key;
  }

  @Override
  public boolean isLocked() {
    return true;
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public ItemLocation getLocation() {
    return this;
  }

  @Override
  public int getResource() {
    return 0;
  }

  @Override
  public int getPreferredType(Context context) {
    // Empty folders give 0 and folders with children -1.
    return contents.isEmpty() ? 0 :
        -1;
  }

  @Override
  public Object getSortKey() {
    // Sums the children's integer sort keys but returns the first string key met instead. Example:
    // keys 2 and 3 give 5; keys 2 and "a" give "a"; an empty folder gives 0.
    int totalCount = 0;
    for (DesktopItem item : contents) {
      if (item.getSortKey() instanceof Integer) {
        totalCount += (Integer) item.getSortKey();
      } else if (item.getSortKey() instanceof String) {
        return item.getSortKey();
      }
    }

    return totalCount;
  }

  @Override
  public boolean isConfigurable(Context ctx) {
    return false;
  }

  @Override
  public boolean canRemove(Context ctx) {
    return true;
  }

  @Override
  public void putValues(ContentValues values) {
    super.putValues(values);
    values.put("title", title != null ? title.toString() : null);
    values.put("titleResource", titleResource);

    // lastUpdateTime is stamped with the current time when unset; only the title and title
    // resource are added to values here beyond the superclass columns.
    if (lastUpdateTime <= 0) {
      lastUpdateTime = System.currentTimeMillis();
    }
  }

  @Override
  public long getId() {
    return this.id;
  }

  @Override
  public String toString() {
    return "HomeFolderInfo(title=" + title + ")," + super.toString();
  }
}
