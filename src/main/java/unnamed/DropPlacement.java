/*
 * Callback run when a reorder wait completes during a drag. It records the previous target cell on
 * the workspace, then asks the layout for a reorder cell near the touch point for the given span
 * and minimum span. If no cell is found, the layout's temporary arrangement is reverted. Otherwise
 * the workspace gets scroll state 2 and performs the reorder at the cell found.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

/** 
 * 处理放置排列
 */
public class DropPlacement implements Callback {

	final Workspace workspace;
	private final WorkspaceCellLayout layout;
	private int[] cellPosition;
	private final float[] touchPosition;
	private final int spanX;
	private final int spanY;
	private final int minSpanX;
	private final int minSpanY;
	private final View child;
	
    public DropPlacement(Workspace workspace, WorkspaceCellLayout layout, int[] cellPosition, float[] touchPosition, int spanX, int spanY, int minSpanX, int minSpanY, View child) {
		super();
		this.workspace = workspace;
		this.layout = layout;
		this.cellPosition = cellPosition;
		this.touchPosition = touchPosition;
		this.spanX = spanX;
		this.spanY = spanY;
		this.minSpanX = minSpanX;
		this.minSpanY = minSpanY;
		this.child = child;
	}

	@Override
	public void onComplete(Result result) {
		Workspace.setLastTargetXOf(workspace, cellPosition[0]);
        Workspace.setLastTargetYOf(workspace, cellPosition[1]);

        // The stored cell array is replaced by the result. The negative check below and the
        // reorder both read the new cell.
        cellPosition = layout.findReorderCell((int) touchPosition[0], (int) touchPosition[1], spanX, spanY, minSpanX, minSpanY, child, cellPosition, null, 0);

        if (cellPosition[0] < 0 || cellPosition[1] < 0) {
            layout.revertTempState();
        } else {
            Workspace.setScrollStateOf(workspace, 2);
            Workspace.performReorderOf(workspace, layout, cellPosition, minSpanX, minSpanY);
        }
	}

}
