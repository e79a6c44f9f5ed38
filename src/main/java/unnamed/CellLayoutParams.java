/*
 * Per-child grid placement: cell position, span, drag and drop flags, and the pixel box derived
 * from them. CellLayout2 calls setup during measure, or through setupLp, with its current counts,
 * cell size, gaps and paddings. The results go into width, height, pixelX and pixelY, which
 * onLayout then uses directly. setup reads only spanX and spanY for the span, and chooses the
 * position from either the cell or the override fields.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

public class CellLayoutParams extends ViewGroup.MarginLayoutParams {
    @ViewDebug.ExportedProperty
    public int cellX;
    @ViewDebug.ExportedProperty
    public int cellY;
    @ViewDebug.ExportedProperty
    public int spanX;
    @ViewDebug.ExportedProperty
    public int spanY;
    /**
     * Alternative position that setup uses instead of cellX and cellY while useOverride is true.
     */
    public int overrideCellX;
    public int overrideCellY;
    public boolean useOverride;
    /**
     * A dragging child is left out of occupancy and cell hit tests.
     */
    public boolean dragging;
    /**
     * Makes the next layout pass send the drop command to the wallpaper once, then clears itself.
     */
    public boolean animateDrop;
    /**
     * When false, setup leaves width, height and the pixel position untouched.
     */
    public boolean autoLayout;
    public boolean locked;
    @ViewDebug.ExportedProperty
    public int pixelX;
    @ViewDebug.ExportedProperty
    public int pixelY;
    /**
     * Asks the next measure pass to give the child an id built from its cell.
     */
    public boolean needsId;
    
    /**
     * Sizes start at MATCH_PARENT, but setup replaces them when autoLayout is on. The other
     * constructors default the span to 1 by 1.
     */
    public CellLayoutParams(final int cellX, final int cellY, final int spanX, final int spanY) {
        super(MATCH_PARENT, MATCH_PARENT);
        this.autoLayout = true;
        this.locked = true;
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }
    
    public CellLayoutParams(final Context context, final AttributeSet set) {
        super(context, set);
        this.autoLayout = true;
        this.locked = true;
        this.spanX = 1;
        this.spanY = 1;
    }
    
    public CellLayoutParams(final ViewGroup.LayoutParams params) {
        super(params);
        this.autoLayout = true;
        this.locked = true;
        this.spanX = 1;
        this.spanY = 1;
    }
    
    /**
     * A span that starts at column 0 and covers every column takes the full parent width minus the
     * paddings; when transposed, the paddings are dropped. Any other span is span cells plus the
     * inner gaps. Margins shrink the size and shift the origin. Example: cell 80, gap 10, spanX 2,
     * no margins, cellX 1 and leftPadding 10 give width 170 and pixelX 100.
     */
    public void setup(final int countX, final int countY, final boolean transposed, final int parentWidth, final int parentHeight, final int cellWidth, final int cellHeight, final int widthGap, final int heightGap, final int leftPadding, final int topPadding, final int rightPadding, final int bottomPadding) {
        if (this.autoLayout) {
            final int horizontalSpan = this.spanX;
            final int verticalSpan = this.spanY;
            int cellX;
            if (this.useOverride) {
                cellX = this.overrideCellX;
            }
            else {
                cellX = this.cellX;
            }
            int cellY;
            if (this.useOverride) {
                cellY = this.overrideCellY;
            }
            else {
                cellY = this.cellY;
            }
            int left = leftPadding;
            if (cellX == 0 && this.spanX == countX) {
                int right = rightPadding;
                // A full-width item ignores the side paddings when transposed.
                if (transposed) {
                    right = 0;
                    left = 0;
                }
                this.width = parentWidth - left - right - this.leftMargin - this.rightMargin;
            }
            else {
                this.width = horizontalSpan * cellWidth + (horizontalSpan - 1) * widthGap - this.leftMargin - this.rightMargin;
            }
            // The full-height case always keeps the top and bottom paddings, whatever the
            // orientation.
            if (cellY == 0 && this.spanY == countY) {
                this.height = parentHeight - topPadding - bottomPadding - this.topMargin - this.bottomMargin;
            }
            else {
                this.height = verticalSpan * cellHeight + (verticalSpan - 1) * heightGap - this.topMargin - this.bottomMargin;
            }
            this.pixelX = left + cellX * (cellWidth + widthGap) + this.leftMargin;
            this.pixelY = topPadding + cellY * (cellHeight + heightGap) + this.topMargin;
        }
    }
}
