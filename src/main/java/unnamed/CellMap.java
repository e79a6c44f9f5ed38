/*
 * Holds a candidate origin and span on a cell layout, a map from each child view to its CellInfo2
 * cell record, and a dirty flag that starts false.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

import java.util.HashMap;

/** 
 * 格子映射
 */
public class CellMap {

	final WorkspaceCellLayout layout;
	public HashMap<View, CellInfo2> cellInfos;
	public int cellX;
	public int cellY;
	public int spanX;
	public int spanY;
	public boolean dirty;
	
	private CellMap(WorkspaceCellLayout layout) {
		this.layout = layout;
		this.cellInfos = new HashMap<View, CellInfo2>();
		this.dirty = false;
	}
	
	/**
	 * The animator argument is ignored, and only the layout is stored.
	 */
	public CellMap(WorkspaceCellLayout layout, LayoutAnimator animator) {
		this(layout);
	}

	public int getArea() {
		return spanX * spanY;
	}
	
}
