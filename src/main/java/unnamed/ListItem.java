/*
 * Adds a list position and a usage counter to the placement base: touch bumps the count and stamps
 * the time, and reset zeroes both. putValues copies the type, container, screen, cell and span
 * fields into ContentValues for subclasses to extend. putBitmap stores a bitmap as PNG bytes.
 */
package unnamed;

import android.content.ContentValues;
import android.graphics.Bitmap;

public abstract class ListItem extends BaseItem2 {
    public int position;
    public int touchCount;
    public long lastTouchTime;
    public int rank;

    public ListItem() {
        super();
        // -1 means that no list position has been assigned.
        this.position = -1;
    }

    public static void putBitmap(final ContentValues values, final String s, final Bitmap bitmap) {
        if (bitmap != null) {
            values.put(s, BitmapUtil.toPngBytes(bitmap));
            return;
        }
        // A null bitmap still writes the key, as SQL NULL, so an update clears any stored image.
        values.putNull(s);
    }

    public final int getPosition() {
        return this.position;
    }

    public final void touch() {
        ++this.touchCount;
        this.lastTouchTime = System.currentTimeMillis();
    }

    public final void reset() {
        this.touchCount = 0;
        this.lastTouchTime = 0L;
    }

    public boolean isFolder() {
        return false;
    }

    public void putValues(final ContentValues contentValues) {
        contentValues.put("itemType", itemType);
        contentValues.put("container", container);
        contentValues.put("screen", screen);
        contentValues.put("cellX", cellX);
        contentValues.put("cellY", cellY);
        contentValues.put("spanX", spanX);
        contentValues.put("spanY", spanY);
        if (rank < 0) {
            rank = 0;
        }
    }

    public final void setPosition(final int position) {
        this.position = position;
    }

    public long getLastCalledTime() {
        return this.lastTouchTime;
    }

    public int getCalledNum() {
        return this.touchCount;
    }

    @Override
    public String toString() {
        return "Item(id=" + this.id + " type=" + this.itemType + ")";
    }
}
