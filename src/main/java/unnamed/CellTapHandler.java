/*
 * Callback run when a wait over a cell completes. It looks up the child at the stored cell and
 * notifies the workspace of drag state 8. If that child is a DropTarget, it becomes the
 * workspace's open folder icon, is marked as accepting, and the scroll state is set to 1.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

/** 
 * 处理格子点击
 */
public class CellTapHandler implements Callback {
	
	final Workspace workspace;
	private final WorkspaceCellLayout layout;
	private final int[] cellPosition;

	/**
	 * The DragView argument is not kept.
	 */
	public CellTapHandler(Workspace workspace, WorkspaceCellLayout layout, int[] cellPosition, DragView dragView) {
		this.workspace = workspace;
		this.layout = layout;
		this.cellPosition = cellPosition;
	}

	@Override
	public void onComplete(Result result) {
		View top = layout.getChildAtCell(cellPosition[0], cellPosition[1]);
		Workspace.notifyDragStateOf(workspace, 8);
        if (top instanceof DropTarget) {
            Workspace.setOpenFolderIcon(workspace, (DropTarget) top);
            Workspace.getOpenFolderIconOf(workspace).setAccepting(true);
            Workspace.setScrollStateOf(workspace, 1);
        }
	}

}
