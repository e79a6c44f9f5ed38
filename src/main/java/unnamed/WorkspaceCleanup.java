/*
 * Removes from one workspace screen each shortcut and widget the filter accepts, and each folder
 * left empty after filtering, then tidies the screen. The first pass updates the model for each
 * match and collects the views. The second pass removes those views from the layout and
 * unregisters drag targets, so children are never removed while the first loop indexes them.
 * Finally it tries to drop the screen if it is empty. Otherwise it lays the screen out again,
 * auto-arranging only screens after the default one when that preference is on.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

import java.util.ArrayList;

/** 
 * 工作区清理
 */
public class WorkspaceCleanup implements Runnable {

    final Workspace workspace;
    final CellLayout2 layout;
    final ItemFilter filter;

    public WorkspaceCleanup(Workspace workspace, CellLayout2 layout, ItemFilter filter) {
        this.workspace = workspace;
        this.layout = layout;
        this.filter = filter;
    }

	@Override
	public void run() {
		ArrayList<View> appsToRemoveAndRemap = new ArrayList<>();
        appsToRemoveAndRemap.clear();

        // The child count is read once. This loop only collects views, so the indices stay valid
        // throughout it.
        final int count = layout.getChildCount();
        for (int j = 0; j < count; j++) {
            final View view = layout.getChildAt(j);
            Object tag = view.getTag();

            if (tag instanceof AppShortcut) {
                final AppShortcut info = (AppShortcut) tag;
                if (filter.accept(info)) {
                    ((LauncherModel2) workspace.launcher.getModel()).updateItem(info, false, false);
                    workspace.launcher.removeShortcutFromModel(info, true);
                    FolderUtils.deleteItem(workspace.launcher, info);
                    appsToRemoveAndRemap.add(view);
                }
            } else if (tag instanceof UserFolder2) {
            	UserFolder2 info = (UserFolder2) tag;
                // removeItems reports whether the folder changed. Only then are emptiness and the
                // open folder checked.
                if (info.removeItems(workspace.launcher, filter)) {
                    final boolean removed = info.getItems().isEmpty();

                    final WorkItem workItem  = workspace.getOpenFolder();
                    if (workItem != null) {
                        if (removed) {
                            // If the emptied folder is the one currently open, it is not removed
                            // here. Its icon gets onDragStart and the open folder gets
                            // onFolderEmptied.
                            if (workItem.getFolder() == info) {
                                info.getFolderIcon().onDragStart();
                                workItem.onFolderEmptied();
                            } else {
                                // A different folder was emptied, so it is deleted and removed,
                                // its view is queued, and the open folder is told another folder
                                // went away.
                                FolderUtils.deleteItem(workspace.launcher, info);
                                workspace.launcher.removeFolder(info, true, false);
                                appsToRemoveAndRemap.add(view);
                                workItem.onOtherFolderRemoved();
                            }
                        } else {
                            // If the folder still has items, the open folder is told its contents
                            // changed, even when it is a different folder.
                            workItem.onFolderContentChanged();
                        }
                    } else {
                        // With no folder open, only an emptied folder needs any work.
                        if (removed) {
                            FolderUtils.deleteItem(workspace.launcher, info);
                            workspace.launcher.removeFolder(info, true, false);
                            appsToRemoveAndRemap.add(view);
                        }
                    }
                }
            } else if (tag instanceof AppWidgetItem) {
                final AppWidgetItem info = (AppWidgetItem) tag;
                if (filter.accept(info)) {
                    workspace.launcher.deleteWidget(info);
                    FolderUtils.deleteItem(workspace.launcher, info);
                    appsToRemoveAndRemap.add(view);
                }
            }
        }

        // removeViewInLayout detaches each view without requesting a layout. Drop targets are also
        // unregistered so the drag controller no longer routes drops to removed views.
        final int count2 = appsToRemoveAndRemap.size();
        for (int k = 0; k < count2; k++) {
            final View child = appsToRemoveAndRemap.get(k);
            layout.removeViewInLayout(child);
            if (child instanceof DragTarget) {
                workspace.dragController.removeDropTarget((DragTarget) child);
            }
        }

        final int currentIndex = workspace.indexOfChild(layout);
        // If the screen was removed as empty, it needs no further layout.
        final boolean removedEmpty = workspace.removeEmptyScreenAt(currentIndex);

        // A new layout pass is needed only when something was removed and the screen survived,
        // because removeViewInLayout skipped that request.
        if (!removedEmpty && count2 > 0) {
            if (LauncherPreferences.isAutoArrange(workspace.getContext())) {
            	// Auto-arrange applies only to a WorkspaceCellLayout after the default screen. The
            	// default screen and screens before it are just laid out and redrawn in place.
            	if (currentIndex > workspace.getDefaultScreen() && layout instanceof WorkspaceCellLayout) {
            		WorkspaceCellLayout workspaceLayout = (WorkspaceCellLayout) layout;
                    workspaceLayout.arrangeItems(true);
                } else {
                    layout.requestLayout();
                    layout.invalidate();
                }
            } else {
                layout.requestLayout();
                layout.invalidate();
            }
        }
	}

}
