/*
 * Abstract grid container that places child views in fixed-size cells, with the gaps between cells
 * worked out when the view is measured. updateCellCounts takes the column and row counts from
 * layout attributes or from the subclass defaults, and it sizes the occupancy grids to match.
 * onMeasure computes the gaps and has each child's CellLayoutParams turn its cell and span into a
 * pixel box; onLayout then places the child at that box. The coordinate helpers convert between
 * cell indices and pixels with the same padding and gap values, so they agree with the layout only
 * after a measure pass. While the global scrolling or animating flag is set, child invalidations
 * are merged into dirtyRect and InvalidateRunnable2 applies them later. A page transition effect
 * from the parent can take over drawing of a child.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calmetor.launcher.App;
import com.calmetor.launcher.features.folder.UserFolder;

import java.lang.reflect.Array;

public abstract class CellLayout2 extends AlphaViewGroup implements PageDrawer {
    /**
     * Set from AnimFlags.landscape on each updateCellCounts call; it changes which stored count
     * and which padding attributes the getters return.
     */
    protected boolean transposed;
    protected int cellWidth;
    protected int cellHeight;
    /**
     * cellCountX and cellCountY hold the two configured counts in an order that depends on
     * orientation. Read them through getCountX and getCountY, which return the same values in both
     * orientations.
     */
    protected int cellCountX;
    protected int cellCountY;
    /**
     * Indexed [x][y]. updateCellCounts allocates it as getCountX() by getCountY() in both
     * orientations, and markOccupied rebuilds its contents from the children before each vacancy
     * search.
     */
    protected boolean[][] occupied;
    protected boolean[][] tmpOccupied;
    /**
     * Reused output buffer for getLocationOnScreen in onLayout, so drop notifications allocate no
     * array.
     */
    protected int[] locationOnScreen = new int[2];
    private RectF tempRect = new RectF();
    /**
     * Read only by getChildDrawingOrder. When set, columns within each row are drawn in reverse.
     */
    private boolean reverseOrder = false;
    protected final int[] unusedPosition = new int[2];
    protected final int[] tmpCellXY = new int[2];
    protected int[] tmpArray = new int[2];
    /**
     * Union of deferred child invalidations, in this view's coordinates. It has package visibility
     * so that InvalidateRunnable2 can invalidate it and then clear it.
     */
    Rect dirtyRect = new Rect();
    /**
     * True while a flush runnable is queued. This stops invalidateChildInParent from queuing
     * another one for each deferred invalidation.
     */
    boolean invalidatePosted = false;
    private Runnable invalidateRunnable = new InvalidateRunnable2(this);
    /**
     * widthGap and heightGap are recomputed in every onMeasure. Before the first measure they are
     * 0, so the coordinate helpers treat the cells as touching.
     */
    protected int widthGap;
    protected int heightGap;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    private final WallpaperManager wallpaperManager;
    /**
     * Non-null only when both count attributes are positive. In that case it replaces
     * getDefaultCellCounts in every updateCellCounts call.
     */
    private int[] cellCountFromAttrs;

    public CellLayout2(final Context context) {
        this(context, null);
    }

    public CellLayout2(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the cell size and the four paddings from the styled attributes by index (each defaults
     * to 10 px when absent), along with the optional counts, and then sizes the grid.
     * updateCellCounts runs inside this constructor, so a subclass's getDefaultCellCounts can be
     * called before the subclass's own constructor body and field initialisers have run.
     */
    public CellLayout2(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, Styleables.CellLayout, defStyle, 0);
        this.cellWidth = obtainStyledAttributes.getDimensionPixelSize(0, 10);
        this.cellHeight = obtainStyledAttributes.getDimensionPixelSize(1, 10);
        this.paddingLeft = obtainStyledAttributes.getDimensionPixelSize(2, 10);
        this.paddingTop = obtainStyledAttributes.getDimensionPixelSize(3, 10);
        this.paddingRight = obtainStyledAttributes.getDimensionPixelSize(4, 10);
        this.paddingBottom = obtainStyledAttributes.getDimensionPixelSize(5, 10);
        final int countX = obtainStyledAttributes.getInt(6, 0);
        final int countY = obtainStyledAttributes.getInt(7, 0);
        obtainStyledAttributes.recycle();
        if (countX > 0 && countY > 0) {
            this.cellCountFromAttrs = new int[] {
                countX, countY
            };
        }
        this.setAlwaysDrawnWithCacheEnabled(false);
        this.wallpaperManager = WallpaperUtils.getWallpaperManager(this.getContext());
        this.updateCellCounts();
        // The listener destroys this view's hardware layer each time a child is added, so a layer
        // built before the addition is not reused.
        if (FeatureFlags.isLayerInvalidationEnabled() && ViewUtils.isHardwareAccelerated(this)) {
            this.setOnHierarchyChangeListener(new CellLayoutHierarchyListener(this));
        }
    }

    /**
     * Maps a row index to a drawing order that alternates from the two ends: odd indices count
     * down from the top as index/2, and even indices count up from the bottom as count-1-index/2.
     * Example with count 4: 0 maps to 3, 1 to 0, 2 to 2, and 3 to 1.
     */
    private int mirrorIndex(final int index, final int count) {
        if (index % 2 != 0) {
            return index / 2;
        }
        return count - 1 - index / 2;
    }

    private static int getTopInset() {
        return AnimFlags.topInset + AnimFlags.topOffset;
    }

    /**
     * Euclidean distance in pixels from (x, y) to the centre of a single cell. It overwrites
     * tmpCellXY, so the buffer's earlier contents are lost.
     */
    public float distanceToCell(final float x, final float y, final int[] cell) {
        this.cellToPointSingle(cell[0], cell[1], this.tmpCellXY);
        return (float)Math.sqrt(Math.pow(x - this.tmpCellXY[0], 2.0) + Math.pow(y - this.tmpCellXY[1], 2.0));
    }

    /**
     * Returns a pixel width, not a position. A span covering every column takes the measured
     * width, or the screen width before the first measure, minus the side paddings; both paddings
     * are dropped when transposed. Any other positive span is span cells plus the span-1 gaps
     * between them. Example: cellWidth 80, widthGap 10 and span 3 give 260. A span of 0 or less
     * gives 0.
     */
    public int getColumnStart(final int span) {
        int measuredWidth = 0;
        if (span > 0) {
            int leftPadding = this.getLeftPadding();
            int rightPadding = this.getRightPadding();
            if (span == this.getCountX()) {
                if (this.transposed) {
                    rightPadding = (leftPadding = 0);
                }
                if (this.getMeasuredWidth() != 0) {
                    measuredWidth = this.getMeasuredWidth();
                } else {
                    measuredWidth = ScreenMetrics.getScreenWidth(this.getContext());
                }
                measuredWidth = measuredWidth - leftPadding - rightPadding;
            } else {
                measuredWidth = this.cellWidth * span + this.widthGap * (span - 1);
            }
        }
        return measuredWidth;
    }

    /**
     * Returns the first child, in child-index order, whose span covers the cell, skipping children
     * that are being dragged. Returns null when no child covers the cell, including cells outside
     * the grid.
     */
    public View getChildAtCell(final int x, final int y) {
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            final CellLayoutParams cellLayoutParams = (CellLayoutParams)child.getLayoutParams();
            if (!cellLayoutParams.dragging) {
                if (x >= cellLayoutParams.cellX && x < cellLayoutParams.cellX + cellLayoutParams.spanX && y >= cellLayoutParams.cellY && y < cellLayoutParams.cellY + cellLayoutParams.spanY) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * A null return means "draw this child normally"; a non-null result comes from the page
     * effect. The effect is used only when the parent is a TouchDispatcher with no running page
     * animator, the child's tag is a BaseItem2, an effect is registered for the current
     * transition, and this page's progress lies within [-1, 1]. A progress of exactly 0 counts
     * only while the pager is scrolling.
     */
    protected Boolean drawChildCustom(final Canvas canvas, final View view, final long drawingTime) {
        if (this.getParent() instanceof TouchDispatcher) {
            final TouchDispatcher touchDispatcher = (TouchDispatcher)this.getParent();
            if (view == null) {
                return null;
            }
            if (touchDispatcher.getPageAnimator() != null && touchDispatcher.getPageAnimator().isRunning()) {
                return null;
            }
            if (view.getTag() instanceof BaseItem2) {
                final PageTransformer effect = EffectRegistry.getEffect(touchDispatcher.getTransitionEffect());
                if (effect == null) {
                    return null;
                }
                final int pageIndex = touchDispatcher.indexOfPage(this);
                final float progress = touchDispatcher.getPageProgress(this, pageIndex);
                final float scrollFraction = touchDispatcher.getScrollFraction();
                if (progress == 0.0f && !touchDispatcher.isPageScrolling() || Math.abs(progress) > 1.0f) {
                    return null;
                }
                // Enabling the child drawing order makes the framework ask getChildDrawingOrder
                // for each position. Disabling it restores plain child-index order for effects
                // that keep the normal order.
                if (effect.reversesDrawOrder()) {
                    this.setChildrenDrawingOrderEnabled(true);
                }
                else {
                    this.setChildrenDrawingOrderEnabled(false);
                }
                return effect.drawPage(this, canvas, view, drawingTime, this, progress, pageIndex, scrollFraction, touchDispatcher.getCurrentScreen(), true);
            }
        }
        return null;
    }

    /**
     * Builds the span's pixel rectangle. The origin is the padding plus whole cell-plus-gap steps;
     * the size is the span's cells plus the span-1 inner gaps. Example: padding 10, cell 80, gap
     * 10, cellX 2 and spanX 2 give left 190 and right 360.
     */
    protected void cellToRect(final int cellX, final int cellY, final int spanX, final int spanY, final Rect rect) {
        final int leftPadding = this.getLeftPadding();
        final int topPadding = this.getTopPadding();
        final int left = leftPadding + (this.cellWidth + this.widthGap) * cellX;
        final int top = topPadding + (this.cellHeight + this.heightGap) * cellY;
        rect.set(left, top, left + (this.cellWidth * spanX + (spanX - 1) * this.widthGap), top + (this.cellHeight * spanY + (spanY - 1) * this.heightGap));
    }

    /**
     * Top-left pixel of a cell. spanX matters only for the full-width transposed case, so this
     * point can differ from cellToPointNoSpan there.
     */
    public void cellToPoint(final int cellX, final int cellY, final int spanX, final int spanY, final int[] result) {
        final int leftPadding = this.getLeftPadding();
        final int topPadding = this.getTopPadding();
        int left;
        // A full-width item in the first column ignores the left padding when transposed.
        if (cellX == 0 && spanX == this.getCountX() && this.transposed) {
            left = 0;
        }
        else {
            left = leftPadding;
        }
        result[0] = left + (this.cellWidth + this.widthGap) * cellX;
        result[1] = topPadding + (this.cellHeight + this.heightGap) * cellY;
    }

    /**
     * Converts pixels to cell indices by integer division over the cell-plus-gap pitch, then
     * clamps each index to the grid. A point in a gap maps to the cell before it, and a point in
     * the padding or past the edge maps to the nearest edge cell. Example: leftPadding 10, pitch
     * 90 and x 195 give (195-10)/90 = 2.
     */
    public void pointToCell(final int x, final int y, final int[] result) {
        final int leftPadding = this.getLeftPadding();
        final int topPadding = this.getTopPadding();
        result[0] = (x - leftPadding) / (this.cellWidth + this.widthGap);
        result[1] = (y - topPadding) / (this.cellHeight + this.heightGap);
        final int countX = this.getCountX();
        final int countY = this.getCountY();
        if (result[0] < 0) {
            result[0] = 0;
        }
        if (result[0] >= countX) {
            result[0] = countX - 1;
        }
        if (result[1] < 0) {
            result[1] = 0;
        }
        if (result[1] >= countY) {
            result[1] = countY - 1;
        }
        // Optional third slot: where in the cell the point falls (1 left, 2 middle, 3 right).
        if (result.length > 2) {
            final int cellLeft = leftPadding + result[0] * (this.cellWidth + this.widthGap);
            final int cellTop = topPadding + result[1] * (this.cellHeight + this.heightGap);
            // A result of 0 is possible only when x lies in the middle third but y lies outside
            // the cell's own height, for example in the gap below the cell. Values exactly on a
            // third boundary hit the middle test first.
            if (x >= cellLeft + this.cellWidth / 3 && x <= cellLeft + this.cellWidth * 2 / 3 && y >= cellTop && y <= cellTop + this.cellHeight) {
                result[2] = 2;
            }
            else if (x <= cellLeft + this.cellWidth / 3) {
                result[2] = 1;
            }
            else if (x >= cellLeft + this.cellWidth * 2 / 3) {
                result[2] = 3;
            }
            else {
                result[2] = 0;
            }
        }
    }

    /**
     * Rebuilds occupancy with one view's cells left free, so a view being moved does not block its
     * own old position.
     */
    protected void markOccupiedExcept(final int countX, final int countY, final boolean[][] occupied, final View view) {
        this.markOccupied(countX, countY, occupied, view, true);
    }

    /**
     * Clears the countX by countY area, then marks every cell covered by a child that is not
     * dragging, not a UserFolder and not ignoreView. Spans that reach past the grid are clipped.
     * Cells with negative coordinates are skipped one at a time, so a partly negative span still
     * marks its in-grid cells.
     */
    protected void markOccupied(final int countX, final int countY, final boolean[][] occupied, final View ignoreView, final boolean flag) {
        for (int y = 0; y < countY; ++y) {
            for (int x = 0; x < countX; ++x) {
                occupied[x][y] = false;
            }
        }
        for (int childCount = this.getChildCount(), index = 0; index < childCount; ++index) {
            final View child = this.getChildAt(index);
            if (!(child instanceof UserFolder) && !child.equals(ignoreView)) {
                final CellLayoutParams cellLayoutParams = (CellLayoutParams)child.getLayoutParams();
                if (!cellLayoutParams.dragging) {
                    for (int x = cellLayoutParams.cellX; x < cellLayoutParams.cellX + cellLayoutParams.spanX && x < countX; ++x) {
                        for (int y = cellLayoutParams.cellY; y < cellLayoutParams.cellY + cellLayoutParams.spanY && y < countY; ++y) {
                            if (x >= 0 && x < countX && y >= 0 && y < countY) {
                                occupied[x][y] = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counterpart of markChildDragged. Once dragging is false, the child counts again in occupancy
     * and in getChildAtCell, and the relayout puts it back at its cell box.
     */
    public void endChildDrag(final View view) {
        if (view != null) {
            ((CellLayoutParams)view.getLayoutParams()).dragging = false;
            view.requestLayout();
            this.invalidate();
        }
        this.tempRect.setEmpty();
    }

    /**
     * Flags the params so that the next onMeasure assigns the child an id built from its cell.
     * When withLayout is false, addViewInLayout adds the child without requesting a layout, which
     * leaves the next pass to the caller.
     */
    public void addChildWithParams(final View view, final int index, final LayoutParams layoutParams, final boolean withLayout) {
        ((CellLayoutParams)layoutParams).needsId = true;
        if (withLayout) {
            this.addView(view, index, layoutParams);
        }
        else {
            this.addViewInLayout(view, index, layoutParams);
        }
    }

    public void placeChild(final View view, final int[] cell) {
        this.placeChild(view, cell, false);
    }

    /**
     * Writes the cell to both the normal and the override coordinates, so setup computes the same
     * position whatever useOverride holds. animateDrop makes the next onLayout send the drop
     * command to the wallpaper. With skipLayout the caller must trigger the relayout itself.
     */
    public void placeChild(final View view, final int[] cell, final boolean skipLayout) {
        if (view != null && cell != null) {
            final CellLayoutParams cellLayoutParams = (CellLayoutParams)view.getLayoutParams();
            cellLayoutParams.cellX = (cellLayoutParams.overrideCellX = cell[0]);
            cellLayoutParams.cellY = (cellLayoutParams.overrideCellY = cell[1]);
            cellLayoutParams.dragging = false;
            cellLayoutParams.animateDrop = true;
            cellLayoutParams.autoLayout = true;
            this.tempRect.setEmpty();
            if (!skipLayout) {
                view.requestLayout();
                this.invalidate();
            }
        }
    }

    public void setReverseOrder(final boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }

    @Override
    public boolean applyAlpha(final View child, final float alpha) {
        this.setChildAlpha(child, alpha);
        return true;
    }

    public boolean findVacantCell(final int[] result, final int spanX, final int spanY) {
        return this.findVacantCellExcluding(result, spanX, spanY, -1, -1, null, this.occupied);
    }

    public boolean findVacantCell(final int[] result, final int spanX, final int spanY, final int hintX, final int hintY) {
        return this.findVacantCellExcluding(result, spanX, spanY, hintX, hintY, null, this.occupied);
    }

    /**
     * Rebuilds the given grid without ignoreView, then scans rows top to bottom and columns left
     * to right for the first spanX by spanY block with no occupied cell. A hint limits the first
     * pass to blocks starting at that column and/or row. If the first pass succeeds, the second
     * pass over the whole grid runs no iterations, because found is already true. result is
     * written only on success and stays unchanged on failure.
     */
    public boolean findVacantCellExcluding(final int[] result, final int spanX, final int spanY, final int hintX, final int hintY, final View ignoreView, final boolean[][] occupied) {
        this.markOccupiedExcept(this.getCountX(), this.getCountY(), occupied, ignoreView);
        boolean found = false;
        int currentHintX = hintX;
        int currentHintY = hintY;
        while (true) {
            int minX = 0;
            // The last start column that keeps the span inside the grid. Example: countX 4 and
            // spanX 2 give maxX 3, so x tries 0, 1 and 2. A span wider than the grid gives no
            // start positions and returns false.
            int maxX = this.getCountX() - (spanX - 1);
            if (currentHintX >= 0) {
                minX = Math.max(0, currentHintX);
                maxX = Math.min(maxX, currentHintX + 1);
            }
            int minY = 0;
            int maxY = this.getCountY() - (spanY - 1);
            if (currentHintY >= 0) {
                minY = Math.max(0, currentHintY);
                maxY = Math.min(maxY, currentHintY + 1);
            }
            for (int y = minY; y < maxY && !found; ++y) {
                for (int x = minX; x < maxX && !found; ++x) {
                    found = true;
                    for (int dx = 0; dx < spanX; ++dx) {
                        for (int dy = 0; dy < spanY; ++dy) {
                            if (occupied[x + dx][y + dy]) {
                                found = false;
                                break;
                            }
                        }
                        if (!found) {
                            break;
                        }
                    }
                    if (found && result != null) {
                        result[0] = x;
                        result[1] = y;
                    }
                }
            }
            // A search limited to the hinted cell is repeated once over the whole grid.
            if (currentHintX == -1 && currentHintY == -1) {
                return found;
            }
            currentHintX = -1;
            currentHintY = -1;
        }
    }

    /**
     * Subclasses return a two-element array of counts to use when the attributes give none. The
     * first element ends up as getCountY and the second as getCountX. This method can be called
     * during construction.
     */
    public abstract int[] getDefaultCellCounts();

    /**
     * Height counterpart of getColumnStart, also a size rather than a position. A span covering
     * every row uses the measured height, or the screen height, minus both paddings, even when
     * transposed. Example: cellHeight 100, heightGap 20 and span 2 give 220.
     */
    public int getRowStart(final int span) {
        int measuredHeight = 0;
        if (span > 0) {
            final int topPadding = this.getTopPadding();
            final int bottomPadding = this.getBottomPadding();
            if (span == this.getCountY()) {
                if (this.getMeasuredHeight() != 0) {
                    measuredHeight = this.getMeasuredHeight();
                }
                else {
                    measuredHeight = ScreenMetrics.getScreenHeight(this.getContext());
                }
                measuredHeight = measuredHeight - topPadding - bottomPadding;
            }
            else {
                measuredHeight = this.cellHeight * span + this.heightGap * (span - 1);
            }
        }
        return measuredHeight;
    }

    /**
     * Centre of a span's pixel box: its top-left point plus half its width and height, rounded
     * down. Example: padding 10, cell 80, gap 10, cellX 1 and spanX 1 give 10 + 90 + 40 = 140.
     */
    public void cellCenterPoint(final int cellX, final int cellY, final int spanX, final int spanY, final int[] result) {
        final int leftPadding = this.getLeftPadding();
        final int topPadding = this.getTopPadding();
        result[0] = leftPadding + (this.cellWidth + this.widthGap) * cellX + (this.cellWidth * spanX + (spanX - 1) * this.widthGap) / 2;
        result[1] = topPadding + (this.cellHeight + this.heightGap) * cellY + (this.cellHeight * spanY + (spanY - 1) * this.heightGap) / 2;
    }

    /**
     * Treats (x, y) as a child's top-left pixel and returns the cell under the child's centre, by
     * shifting half a cell before calling pointToCell. The result is clamped like pointToCell.
     */
    public void cellCenterToPoint(final int x, final int y, final int[] result) {
        this.pointToCell(x + this.cellWidth / 2, y + this.cellHeight / 2, result);
    }

    /**
     * While dragging is set, markOccupied and getChildAtCell skip the child until endChildDrag or
     * placeChild clears the flag.
     */
    public void markChildDragged(final View view) {
        ((CellLayoutParams)view.getLayoutParams()).dragging = true;
        this.tempRect.setEmpty();
    }

    /**
     * Returns true only when the effective counts differ from the stored ones. The occupancy
     * arrays are reallocated, all false, only when their dimensions no longer match; this includes
     * the first call, when they are null. Orientation is read from AnimFlags.landscape on each
     * call, so calling this again after that flag changes swaps the stored counts.
     */
    public boolean updateCellCounts() {
        this.transposed = AnimFlags.landscape;
        int[] cellCountFromAttrs;
        if (this.cellCountFromAttrs != null) {
            cellCountFromAttrs = this.cellCountFromAttrs;
        }
        else {
            cellCountFromAttrs = this.getDefaultCellCounts();
        }
        int countX;
        if (this.transposed) {
            countX = cellCountFromAttrs[1];
        }
        else {
            countX = cellCountFromAttrs[0];
        }
        int countY;
        if (this.transposed) {
            countY = cellCountFromAttrs[0];
        }
        else {
            countY = cellCountFromAttrs[1];
        }
        boolean changed;
        if (countX == this.cellCountX && countY == this.cellCountY) {
            changed = false;
        }
        else {
            this.cellCountX = countX;
            this.cellCountY = countY;
            changed = true;
        }
        if (this.occupied != null && this.occupied.length == (this.transposed ? this.cellCountX : this.cellCountY) && this.occupied[0].length == (this.transposed ? this.cellCountY : this.cellCountX)) {
            return changed;
        }
        boolean[][] occupied;
        if (this.transposed) {
            occupied = (boolean[][])Array.newInstance(Boolean.TYPE, this.cellCountX, this.cellCountY);
        }
        else {
            occupied = (boolean[][])Array.newInstance(Boolean.TYPE, this.cellCountY, this.cellCountX);
        }
        this.occupied = occupied;
        boolean[][] tmpOccupied;
        if (this.transposed) {
            tmpOccupied = (boolean[][])Array.newInstance(Boolean.TYPE, this.cellCountX, this.cellCountY);
        }
        else {
            tmpOccupied = (boolean[][])Array.newInstance(Boolean.TYPE, this.cellCountY, this.cellCountX);
        }
        this.tmpOccupied = tmpOccupied;
        return changed;
    }

    @Override
    public boolean drawContent(final Canvas canvas, final View view, final long drawingTime) {
        return super.drawChild(canvas, view, drawingTime);
    }

    /**
     * Both branches return the second configured count, because updateCellCounts stores the counts
     * swapped when transposed. That count is the column count used as the x index throughout.
     */
    public int getCountX() {
        if (this.transposed) {
            return this.cellCountX;
        }
        return this.cellCountY;
    }

    /**
     * Top-left pixel of a cell with no full-width special case, unlike cellToPoint.
     */
    public void cellToPointNoSpan(final int cellX, final int cellY, final int[] result) {
        final int leftPadding = this.getLeftPadding();
        final int topPadding = this.getTopPadding();
        result[0] = leftPadding + (this.cellWidth + this.widthGap) * cellX;
        result[1] = topPadding + (this.cellHeight + this.heightGap) * cellY;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        // Cancels pending long presses on every child as well, so a child does not fire one after
        // this view has cancelled its own.
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            this.getChildAt(i).cancelLongPress();
        }
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof CellLayoutParams;
    }

    /**
     * Both branches return the first configured count, the mirror of getCountX; it is used as the
     * row count.
     */
    public int getCountY() {
        if (this.transposed) {
            return this.cellCountY;
        }
        return this.cellCountX;
    }

    protected void cellToPointSingle(final int cellX, final int cellY, final int[] result) {
        this.cellCenterPoint(cellX, cellY, 1, 1, result);
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(final Canvas canvas, final View view, final long drawingTime) {
        boolean result;
        if (view == null) {
            result = true;
        }
        else {
            final Boolean drawChildCustom = this.drawChildCustom(canvas, view, drawingTime);
            if (drawChildCustom != null) {
                result = drawChildCustom;
            }
            else {
                result = super.drawChild(canvas, view, drawingTime);
            }
        }
        return result;
    }

    public int getCellCount() {
        return this.getCountX() * this.getCountY();
    }

    public int getCellWidth() {
        return this.cellWidth;
    }

    public int getCellHeight() {
        return this.cellHeight;
    }

    public int getWidthGap() {
        return this.widthGap;
    }

    public int getHeightGap() {
        return this.heightGap;
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet set) {
        return new CellLayoutParams(this.getContext(), set);
    }

    @Override
    protected LayoutParams generateLayoutParams(final LayoutParams layoutParams) {
        return new CellLayoutParams(layoutParams);
    }

    /**
     * Called by the framework only while child drawing order is enabled (see drawChildCustom).
     * Draw positions are split into rows of getCountX(), and the rows are taken in mirrorIndex's
     * alternating order. With reverseOrder, the columns within a row are also reversed, counting
     * only the children that row actually holds. Example: 8 children, 4 columns, no reverse:
     * positions 0 to 3 draw children 4 to 7, and positions 4 to 7 draw children 0 to 3.
     */
    @Override
    protected int getChildDrawingOrder(final int childCount, final int drawingPosition) {
        final int countX = this.getCountX();
        // Number of rows, rounded up so that a partial last row counts.
        final int rows = childCount / countX + ((childCount % countX != 0) ? 1 : 0);
        final int row = drawingPosition / countX;
        final int column = drawingPosition % countX;
        // Number of children in the last row. Example: 6 children in 4 columns give 2 rows and 4 -
        // (8 - 6) = 2.
        final int lastRowCount = countX - (rows * countX - childCount);
        int mirrorIndex = this.mirrorIndex(row, rows);
        int index;
        if (this.reverseOrder) {
            index = Math.min(childCount - countX * mirrorIndex, countX) - 1 - column;
        }
        else {
            index = column;
        }
        if (mirrorIndex == rows - 1 && lastRowCount < countX && column >= lastRowCount) {
            mirrorIndex = this.mirrorIndex(rows - 1, rows);
            if (this.reverseOrder) {
                index = Math.min(childCount - countX * mirrorIndex, countX) - 1 - column;
            }
        }
        else if (row == rows - 1) {
            mirrorIndex = this.mirrorIndex(row, rows);
            if (this.reverseOrder) {
                index = countX - lastRowCount + column;
                index = Math.min(childCount - countX * mirrorIndex, countX) - 1 - column;
            }
        }
        return index + mirrorIndex * countX;
    }

    /**
     * Each padding getter reads one attribute padding chosen by orientation. Not transposed: left
     * reads paddingLeft, top reads paddingRight, right reads paddingTop and bottom reads
     * paddingBottom. Transposed: left reads paddingRight, top reads paddingLeft, right reads
     * paddingBottom and bottom reads paddingTop. The top value always adds the global inset, and
     * whichever side reads paddingTop also adds AnimFlags.extraPadding.
     */
    public int getLeftPadding() {
        if (this.transposed) {
            return this.paddingRight;
        }
        return this.paddingLeft;
    }

    public int getTopPadding() {
        if (this.transposed) {
            return getTopInset() + this.paddingLeft;
        }
        return getTopInset() + this.paddingRight;
    }

    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect rect) {
        // While animating or scrolling, child invalidations are collected and applied later in one pass.
        if (AnimFlags.scrolling || AnimFlags.animating) {
            this.dirtyRect.union(location[0] + rect.left, location[1] + rect.top, location[0] + rect.right, location[1] + rect.bottom);
            if (!this.invalidatePosted) {
                App.getInstance().getSharedState().enqueue(this.invalidateRunnable);
                this.invalidatePosted = true;
            }
            return null;
        }
        return super.invalidateChildInParent(location, rect);
    }

    public int getRightPadding() {
        if (this.transposed) {
            return this.paddingBottom;
        }
        return AnimFlags.extraPadding + this.paddingTop;
    }

    public int getBottomPadding() {
        if (this.transposed) {
            return AnimFlags.extraPadding + this.paddingTop;
        }
        return this.paddingBottom;
    }

    /**
     * One cell plus one gap along the horizontal axis. When transposed, the value comes from the
     * height and heightGap instead.
     */
    public int getRightBoundary() {
        if (this.transposed) {
            return this.heightGap + this.cellHeight;
        }
        return this.widthGap + this.cellWidth;
    }

    public int getBottomBoundary() {
        if (this.transposed) {
            return this.widthGap + this.cellWidth;
        }
        return this.heightGap + this.cellHeight;
    }

    /**
     * Example: top 0, getTopPadding() 100, topInset 60 gives 50 + 30 = 80.
     */
    public int getCenterY() {
        return this.getTop() + this.getTopPadding() / 2 + AnimFlags.topInset / 2;
    }

    public boolean isEditable() {
        return true;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final CellLayoutParams cellLayoutParams = (CellLayoutParams)child.getLayoutParams();
                final int pixelX = cellLayoutParams.pixelX;
                final int pixelY = cellLayoutParams.pixelY;
                child.layout(pixelX, pixelY, pixelX + cellLayoutParams.width, pixelY + cellLayoutParams.height);
                if (cellLayoutParams.animateDrop) {
                    cellLayoutParams.animateDrop = false;
                    final int[] locationOnScreen = this.locationOnScreen;
                    this.getLocationOnScreen(locationOnScreen);
                    try {
                        this.wallpaperManager.sendWallpaperCommand(this.getWindowToken(), "android.home.drop", (pixelX + locationOnScreen[0] + cellLayoutParams.width / 2), (pixelY + locationOnScreen[1] + cellLayoutParams.height / 2), 0, null);
                    }
                    catch (Exception ex) {}
                }
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Mode 0 is MeasureSpec.UNSPECIFIED; the gap arithmetic needs a real size on both axes.
        if (widthMode == 0 || heightMode == 0) {
            throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
        }
        final int cellCountX = this.cellCountX;
        final int cellCountY = this.cellCountY;
        int leftPadding;
        // When transposed, each side takes the padding of the other axis before the gap
        // arithmetic.
        if (this.transposed) {
            leftPadding = this.getTopPadding();
        }
        else {
            leftPadding = this.getLeftPadding();
        }
        int rightPadding;
        if (this.transposed) {
            rightPadding = this.getBottomPadding();
        }
        else {
            rightPadding = this.getRightPadding();
        }
        int topPadding;
        if (this.transposed) {
            topPadding = this.getLeftPadding();
        }
        else {
            topPadding = this.getTopPadding();
        }
        int bottomPadding;
        if (this.transposed) {
            bottomPadding = this.getRightPadding();
        }
        else {
            bottomPadding = this.getBottomPadding();
        }
        // A single column or row has no gaps, so its gap is set to 0 instead of dividing by zero.
        final int gapCountX = cellCountX - 1;
        final int gapCountY = cellCountY - 1;
        if (this.transposed) {
            final int remainingHeight = heightSize - leftPadding - rightPadding - this.cellHeight * this.cellCountY;
            if (gapCountY > 0) {
                this.heightGap = remainingHeight / gapCountY;
            }
            else {
                this.heightGap = 0;
            }
            final int remainingWidth = widthSize - topPadding - bottomPadding - this.cellWidth * cellCountX;
            if (gapCountX > 0) {
                this.widthGap = remainingWidth / gapCountX;
            }
            else {
                this.widthGap = 0;
            }
        }
        else {
            final int remainingWidth = widthSize - leftPadding - rightPadding - this.cellWidth * cellCountY;
            if (gapCountY > 0) {
                this.widthGap = remainingWidth / gapCountY;
            }
            else {
                this.widthGap = 0;
            }
            final int remainingHeight = heightSize - topPadding - bottomPadding - this.cellHeight * cellCountX;
            if (gapCountX > 0) {
                this.heightGap = remainingHeight / gapCountX;
            }
            else {
                this.heightGap = 0;
            }
        }
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            final CellLayoutParams cellLayoutParams = (CellLayoutParams)child.getLayoutParams();
            cellLayoutParams.setup(this.getCountX(), this.getCountY(), this.transposed, widthSize, heightSize, this.cellWidth, this.cellHeight, this.widthGap, this.heightGap, this.getLeftPadding(), this.getTopPadding(), this.getRightPadding(), this.getBottomPadding());
            if (cellLayoutParams.needsId) {
                // Id packs the page id and the cell position, one byte each.
                child.setId((this.getId() & 0xFF) << 16 | (cellLayoutParams.cellX & 0xFF) << 8 | (cellLayoutParams.cellY & 0xFF));
                // Cleared so that the id is assigned once per addChildWithParams and does not
                // follow later moves of the child.
                cellLayoutParams.needsId = false;
            }
            child.measure(MeasureSpec.makeMeasureSpec(cellLayoutParams.width, 1073741824), MeasureSpec.makeMeasureSpec(cellLayoutParams.height, 1073741824));
        }
        this.setMeasuredDimension(widthSize, heightSize);
    }

    public void onDragStart() {
    }

    public void onDragEnd() {
    }

    /**
     * When hardware layers can be used and are enabled, this page is cached as one layer and the
     * children's layers are turned off. Otherwise this view falls back to the software drawing
     * cache, and child caches are turned off.
     */
    public void enableDrawingCache() {
        if (ViewUtils.canUseLayer(this) && FeatureFlags.isHardwareCacheEnabled() && !FeatureFlags.forceDrawingCache()) {
            ViewUtils.setLayerEnabled(this, true);
            for (int i = this.getChildCount() - 1; i >= 0; --i) {
                ViewUtils.setLayerEnabled(this.getChildAt(i), false);
            }
        }
        else {
            this.setDrawingCacheEnabled(true);
            this.setChildrenDrawnWithCacheEnabled(false);
            this.setChildrenDrawingCacheEnabled(false);
        }
    }

    @Override
    public void requestChildFocus(final View child, final View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            final Rect drawingRect = new Rect();
            child.getDrawingRect(drawingRect);
            this.requestRectangleOnScreen(drawingRect);
        }
    }

    /**
     * Reverses enableDrawingCache: the layer or cache moves from this page back to the children.
     */
    public void disableDrawingCache() {
        if (ViewUtils.canUseLayer(this) && FeatureFlags.isHardwareCacheEnabled() && !FeatureFlags.forceDrawingCache()) {
            ViewUtils.setLayerEnabled(this, false);
            for (int i = this.getChildCount() - 1; i >= 0; --i) {
                ViewUtils.setLayerEnabled(this.getChildAt(i), true);
            }
        }
        else {
            this.setDrawingCacheEnabled(false);
            this.setChildrenDrawnWithCacheEnabled(true);
            this.setChildrenDrawingCacheEnabled(true);
        }
    }

    /**
     * Runs the same computation onMeasure applies to each child, using the last measured size.
     * This gives a params object a pixel box outside a measure pass.
     */
    public void setupLp(final CellLayoutParams cellLayoutParams) {
        cellLayoutParams.setup(this.getCountX(), this.getCountY(), this.transposed, this.getMeasuredWidth(), this.getMeasuredHeight(), this.cellWidth, this.cellHeight, this.widthGap, this.heightGap, this.getLeftPadding(), this.getTopPadding(), this.getRightPadding(), this.getBottomPadding());
    }

    /**
     * Turns off caching for both this view and every child, in whichever mode (layers or drawing
     * cache) is active.
     */
    public void disableAllCaching() {
        if (ViewUtils.canUseLayer(this) && FeatureFlags.isHardwareCacheEnabled() && !FeatureFlags.forceDrawingCache()) {
            ViewUtils.setLayerEnabled(this, false);
            for (int i = this.getChildCount() - 1; i >= 0; --i) {
                ViewUtils.setLayerEnabled(this.getChildAt(i), false);
            }
        }
        else {
            this.setDrawingCacheEnabled(false);
            this.setChildrenDrawnWithCacheEnabled(false);
            this.setChildrenDrawingCacheEnabled(false);
        }
    }

    public void destroyCaches() {
        if (ViewUtils.canUseLayer(this) && FeatureFlags.isHardwareCacheEnabled() && !FeatureFlags.forceDrawingCache()) {
            ViewUtils.destroyLayer(this);
        }
        else {
            this.destroyDrawingCache();
        }
    }

    /**
     * Does nothing unless the layer-build flag is on. Otherwise it builds this view's layer and
     * then each child's, last child first.
     */
    public void buildHardwareLayers() {
        if (FeatureFlags.isLayerBuildEnabled()) {
            ViewAlphaUtils.buildLayer(this);
            for (int i = this.getChildCount() - 1; i >= 0; --i) {
                ViewAlphaUtils.buildLayer(this.getChildAt(i));
            }
        }
    }
}
