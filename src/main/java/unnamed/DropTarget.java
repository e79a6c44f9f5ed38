package unnamed;

/**
 * An icon that a dragged item can be dropped onto to make a folder. The workspace marks the icon
 * under a hovering drag as accepting (CellTapHandler) and clears the mark when the hover ends;
 * drops themselves go through the workspace, a DragTarget.
 */
public interface DropTarget {
    void setAccepting(boolean accepting);
}
