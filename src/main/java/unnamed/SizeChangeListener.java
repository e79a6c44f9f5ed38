package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.calmetor.launcher.Launcher;

/**
 * Applies a resize frame to the widget (Launcher.beginItemDrag): the cells the frame covers
 * become the widget's cell and span, in its layout params and in the dragged item (which
 * Launcher.cancelDragOverlay saves), and the frame is snapped to those cells.
 */
public class SizeChangeListener {
    final Launcher launcher;
    private final int cellWidth;
    private final int gapX;
    private final int cellHeight;
    private final int gapY;
    private final Rect hitRect;
    private final long itemId;
    /** The span {spanX, spanY} last applied. */
    private final int[] originalSize;
    /** The cell {cellX, cellY} last applied. */
    private final int[] originalXY;
    private final CellLayoutParams lp;
    private final View dragView;
    private final int[] cells = new int[4];

    public SizeChangeListener(Launcher launcher, int cellWidth, int gapX, int cellHeight, int gapY, Rect hitRect,
            long itemId, int[] originalSize, int[] originalXY, CellLayoutParams lp, View dragView) {
        this.launcher = launcher;
        this.cellWidth = cellWidth;
        this.gapX = gapX;
        this.cellHeight = cellHeight;
        this.gapY = gapY;
        this.hitRect = hitRect;
        this.itemId = itemId;
        this.originalSize = originalSize;
        this.originalXY = originalXY;
        this.lp = lp;
        this.dragView = dragView;
    }

    public void onSizeChanged(RectF frame) {
        SizingValidator.toCells(frame, cellWidth, cellHeight, gapX, gapY, cells);
        final ListItem item = Launcher.getDraggedItem(launcher);
        final boolean changed = cells[0] != originalXY[0] || cells[1] != originalXY[1]
                || cells[2] != originalSize[0] || cells[3] != originalSize[1];
        originalXY[0] = cells[0];
        originalXY[1] = cells[1];
        originalSize[0] = cells[2];
        originalSize[1] = cells[3];
        if (item != null && item.id == itemId) {
            item.cellX = cells[0];
            item.cellY = cells[1];
            item.spanX = cells[2];
            item.spanY = cells[3];
        }
        if (lp != null) {
            lp.cellX = cells[0];
            lp.cellY = cells[1];
            lp.spanX = cells[2];
            lp.spanY = cells[3];
        }
        // gapX and gapY are the steps from one cell to the next (see SizingValidator.toCells).
        frame.set(cells[0] * gapX, cells[1] * gapY,
                cells[0] * gapX + cellWidth + (cells[2] - 1) * gapX,
                cells[1] * gapY + cellHeight + (cells[3] - 1) * gapY);
        if (changed && dragView != null) {
            dragView.requestLayout();
            dragView.getHitRect(hitRect);
        }
    }
}
