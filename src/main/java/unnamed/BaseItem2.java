/*
 * Holds the placement shared by launcher items: database id, container, screen, cell position and
 * span, plus an opaque data object that serves as the sort key. The constructor marks the id,
 * container, screen and cells as -1 (unplaced) with a 1x1 span. Subclasses override the removable,
 * fixed and draggable flags.
 */
package unnamed;

public abstract class BaseItem2 implements ItemLocation {
    public long id;
    public long container;
    public int screen;
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;
    public Object data;
    public int itemType;

    /**
     * The rank is stored in cellX, so setRank and getRank share that field with the cell column.
     */
    @Override
    public void setRank(final int cellX) {
        this.cellX = cellX;
    }

    @Override
    public void setContainerId(final long container) {
        this.container = container;
    }

    public Object getSortKey() {
        return this.data;
    }

    public boolean isRemovable() {
        return true;
    }

    public boolean isFixed() {
        return true;
    }

    public boolean isDraggable() {
        return true;
    }

    @Override
    public long getContainerId() {
        return this.container;
    }

    @Override
    public int getScreen() {
        return this.screen;
    }

    @Override
    public int getRank() {
        return this.cellX;
    }

    @Override
    public int getCellX() {
        return this.cellY;
    }

    public void release() {
    }

    public BaseItem2() {
        super();
        this.id = -1L;
        this.container = -1L;
        this.screen = -1;
        this.cellX = -1;
        this.cellY = -1;
        this.spanX = 1;
        this.spanY = 1;
    }
}
