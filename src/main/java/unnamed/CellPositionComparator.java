/*
 * Orders child views by the cell positions recorded for them in a CellMap, first by row and then
 * by column.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

import java.util.Comparator;

/** 
 * 格子位置比较器
 */
public class CellPositionComparator implements Comparator<Object> {
	
	final WorkspaceCellLayout layout;
	final CellMap cellInfos;
	
	public CellPositionComparator(WorkspaceCellLayout layout, CellMap cellInfos) {
		super();
		this.layout = layout;
		this.cellInfos = cellInfos;
	}
	
    public int compareCellPosition(View leftChild, View rightChild) {
        final CellInfo2 leftInfo = cellInfos.cellInfos.get(leftChild);
        final CellInfo2 rightInfo = cellInfos.cellInfos.get(rightChild);
        // The sort key is cellX + 100 * cellY. For example, (2,1) gives 102 and (5,0) gives 5, so
        // (5,0) sorts first. This holds while cellX stays below 100, and both views must have
        // entries in the map.
        return leftInfo.cellX + 100 * leftInfo.cellY - rightInfo.cellX - 100 * rightInfo.cellY;
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareCellPosition((View) o1, (View) o2);
	}

}
