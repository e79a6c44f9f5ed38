/*
 * Drag source callbacks: onDragSlop fires once the touch moves more than 20 px, and
 * onDropCompleted reports the drop target and whether the drop succeeded.
 */
package unnamed;

import android.view.View;

public interface DropTarget2 {
    public void onDragSlop();
    public void onDropCompleted(final View target, final boolean success);
}
