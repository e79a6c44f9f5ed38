/*
 * Plain holder for a child's cell origin (cellX, cellY) and its span in cells, tied to the layout
 * it was taken from.
 */
package unnamed;

import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

/** 
 * 格子布局信息
 */
public class CellInfo2 {
	
	final WorkspaceCellLayout layout;
	public int cellX;
	public int cellY;
	public int spanX;
	public int spanY;
	
	public CellInfo2(WorkspaceCellLayout layout, int cellX, int cellY, int spanX, int spanY) {
		super();
		this.layout = layout;
		this.cellX = cellX;
		this.cellY = cellY;
		this.spanX = spanX;
		this.spanY = spanY;
	}

}
