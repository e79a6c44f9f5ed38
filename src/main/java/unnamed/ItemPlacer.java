/*
 * Finds a free workspace slot for an item whose position is unset, or for any item when forceEmpty
 * is set, and writes it into the item with container -100. One-cell items go straight to
 * findCellInLayout; larger ones must fit the home grid and are then tried on the preferred screen,
 * the last screen and finally a new screen at cell 0,0.
 */
package unnamed;

import com.calmetor.launcher.main.ui.workspace.Workspace;

/** Tries to place ListItem on a workspace */
public class ItemPlacer {

  public static boolean placeItem(ListItem info, Workspace workspace, boolean forceEmpty, int preferredScreen) {
    if (forceEmpty || ItemDbHelper.isPositionUnset(info)) {
      // A full scan is forced when the workspace has only its default screen at index 0, or when a
      // negative preferred screen lies at least a screen count from the default. Example: default
      // 2, four screens, preferred -2 gives 4 >= 4.
      boolean forceScan =
          (workspace.getDefaultScreen() == workspace.getScreenCount() - 1
                  && workspace.getDefaultScreen() == 0)
              || ((preferredScreen < 0)
                  && ((workspace.getDefaultScreen() - preferredScreen) >= workspace.getScreenCount()));

      if (info.spanX == 1 && info.spanY == 1) {
        int[] pos = workspace.findCellInLayout(preferredScreen, forceScan);
        ItemDbHelper.setItemPosition(info,
            -100, pos[0], pos[1], pos[2]);
        return true;
      }

      int[] size = LauncherPreferences.getHomeLayout(workspace.getContext());
      // size[1] bounds spanX and size[0] bounds spanY; an item larger than the grid is not placed.
      if (info.spanX > size[1] || info.spanY > size[0]) {
        return false;
      }

      int[] pos = workspace.findCellOnChild(preferredScreen, info.spanX, info.spanY);

      if (pos == null) {
        // No space on the preferred screen: try the last one.
        preferredScreen = workspace.getScreenCount() - 1;
        pos = workspace.findCellOnChild(preferredScreen, info.spanX, info.spanY);
      }
      if (pos == null) {
        // Still no space: put it at the start of a new screen.
        preferredScreen = workspace.getScreenCount();
        pos = new int[] { 0, 0 };
      }

      if (pos != null) {
        ItemDbHelper.setItemPosition(info, -100,
            preferredScreen, pos[0], pos[1]);
        return true;
      }
    }
    return false;
  }
}
