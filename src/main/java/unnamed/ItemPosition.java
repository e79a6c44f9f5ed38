/*
 * Mutable record of an item's cell span and position, drag offsets, scale, owner and drop target.
 * x, y, xOffset and yOffset start at -1, and toString prints only those four.
 */
package unnamed;

public class ItemPosition {
    public int spanX, spanY, cellX, cellY, x = -1, y = -1, xOffset = -1, yOffset = -1;
    public boolean selected = false, dirty;
    public DragView owner = null;
    public Object tag = null;
    public DropTarget2 target = null;
    public float dragOffsetX = 0, dragOffsetY = 0;
    public float scaleX, scaleY;

    public ItemPosition() {
        this.dirty = false;
    }

    @Override
    public String toString() {
        return "x: " + x + ", y: " + y + ", xOffset: " + xOffset + ", yOffset: " + yOffset;
    }

}
