/*
 * Orders child views by the cell coordinates in their CellLayoutParams, first by row and then by
 * column, and breaks ties with needsId.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

import java.util.Comparator;

/** 
 * 布局参数比较器
 */
public class LayoutParamsComparator implements Comparator<Object> {
	
	final WorkspaceCellLayout layout;
	
	public LayoutParamsComparator(WorkspaceCellLayout layout) {
		super();
		this.layout = layout;
	}

	public int compareLayoutPosition(View leftChild, View rightChild) {
        final CellLayoutParams leftLayoutParams = (CellLayoutParams) leftChild.getLayoutParams();
        final CellLayoutParams rightLayoutParams = (CellLayoutParams) rightChild.getLayoutParams();
        // The key is cellX + 100 * cellY. For example, (3,0) gives 3 and (0,1) gives 100. The
        // order is correct while cellX stays below 100.
        final int comparePosition = leftLayoutParams.cellX + leftLayoutParams.cellY * 100
                - rightLayoutParams.cellX - rightLayoutParams.cellY * 100;
        if (comparePosition == 0) {
            // At the same cell, a child with needsId true sorts before one with needsId false.
            return leftLayoutParams.needsId == rightLayoutParams.needsId ? 0 : (leftLayoutParams.needsId ? -1 : 1);
        }
        return comparePosition;
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareLayoutPosition((View) o1, (View) o2);
	}

}
