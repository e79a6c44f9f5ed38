/*
 * Plain holder for one grid cell, offered as context menu info: the view in that cell, its cell
 * position and span, a rank and a valid flag. A new instance starts at cell (-1, -1), so it names
 * no cell until a caller sets one.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;

public final class CellInfo implements ContextMenu.ContextMenuInfo
{
    public View view;
    public int rank;
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;
    public boolean valid;
    
    public CellInfo() {
        this.cellX = -1;
        this.cellY = -1;
    }
    
    public View getView() {
        return this.view;
    }
    
    @Override
    public String toString() {
        return "Cell[view=" + ((this.view == null) ? "null" : this.view.getClass()) + ", x=" + this.cellX + ", y=" + this.cellY + "]";
    }
}
