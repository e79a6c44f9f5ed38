/*
 * Drop target contract for DragController. The controller also casts each target to View, and the
 * event methods all receive its single shared ItemPosition.
 */
package unnamed;

import android.graphics.Rect;

public interface DragTarget {
    public void getHitRect(Rect dest);
    public void getLocationOnScreen(int[] location);
    public int getLeft();
    public int getTop();

    public boolean acceptDrop(ItemPosition dragInfo);
    public void bindIcon(ItemPosition dragInfo);
    public void onDragOver(ItemPosition dragInfo);
    public void onDragTransition(ItemPosition dragInfo, DragTarget target);
    public void onDragEnter(ItemPosition dragInfo);
}
