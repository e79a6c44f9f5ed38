/*
 * DragController calls onDropped on these listeners as each drag starts, and onDragEnded when a
 * drag ends or a kept drag view is removed.
 */
package unnamed;

public interface DragEventListener {
    public void onDropped(final DropTarget2 target, final Object tag, final int slop);
    public void onDragEnded(final boolean showExitAnim);
}
