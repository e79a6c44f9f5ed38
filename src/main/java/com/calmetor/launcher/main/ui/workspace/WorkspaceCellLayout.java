package com.calmetor.launcher.main.ui.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.components.search.global.SearchDropTargetBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.CellInfo;
import unnamed.CellInfo2;
import unnamed.CellLayout2;
import unnamed.CellLayoutParams;
import unnamed.CellMap;
import unnamed.FolderUtils;
import unnamed.FrameAnimator2;
import unnamed.LauncherPreferences;
import unnamed.LayoutAnimator;
import unnamed.LayoutParamsComparator;
import unnamed.ListItem;
import unnamed.ReorderAnimator;

/**
 * One home screen: a CellLayout2 sized by the home grid setting. Besides cell lookups it runs the
 * auto-arrange reorder: while an item hovers, the other items are moved to temporary (override)
 * cells in reading order around the hovered region; a drop commits them, leaving the page reverts
 * them.
 */
public class WorkspaceCellLayout extends CellLayout2 {

    /**
     * Modes of findReorderCell, as Workspace and DropPlacement pass them: 0 hovering, 1 dropping
     * an item dragged from this workspace, 2 dropping an item from elsewhere, 3 only checking
     * whether a drop would fit.
     */
    static final int MODE_DRAG_OVER = 0;
    static final int MODE_ON_DROP = 1;
    static final int MODE_ON_DROP_EXTERNAL = 2;
    static final int MODE_ACCEPT_DROP = 3;

    private static final int REORDER_DURATION = 150;

    private final CellInfo cellInfo = new CellInfo();
    private final int[] fromPoint = new int[2];
    private final int[] toPoint = new int[2];
    /** Running shake hints, by the view that shakes. */
    private final HashMap<View, ReorderAnimator> shakeAnimators = new HashMap<View, ReorderAnimator>();
    /** Running moves to a new cell, by the moving child's params. */
    private final HashMap<CellLayoutParams, FrameAnimator2> reorderAnimators =
            new HashMap<CellLayoutParams, FrameAnimator2>();
    private boolean autoArrange;
    private boolean dragInside;
    /** No initializer: the CellLayout2 constructor already calls updateCellCounts, which sets it. */
    private int searchBarHeight;

    public WorkspaceCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkspaceCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {rows, columns} of the home grid setting, the order CellLayout2.updateCellCounts expects.
     */
    @Override
    public int[] getDefaultCellCounts() {
        return LauncherPreferences.getHomeLayout(getContext());
    }

    /**
     * Also takes the desktop search bar's widget height, which SearchDropTargetBar recounts every
     * page for when the bar takes or drops its widget.
     */
    @Override
    public boolean updateCellCounts() {
        SearchDropTargetBar bar = getContext() instanceof Launcher ? ((Launcher) getContext()).getSearchBar() : null;
        searchBarHeight = bar == null ? 0 : bar.getWidgetHeight();
        return super.updateCellCounts();
    }

    /**
     * The first row starts below the desktop search bar's widget while the bar shows one.
     */
    @Override
    public int getTopPadding() {
        return super.getTopPadding() + searchBarHeight;
    }

    /**
     * On touch-down the pressed cell is recorded as this view's CellInfo tag, which
     * Workspace.onItemLongClick reads: the item covering the point (valid), or else the empty cell
     * under it (valid only when that cell is vacant).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final CellInfo info = cellInfo;
            final int x = (int) ev.getX() + getScrollX();
            final int y = (int) ev.getY() + getScrollY();
            info.view = null;
            for (int i = getChildCount() - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                if ((child.getVisibility() == VISIBLE || child.getAnimation() != null)
                        && !lp.dragging && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    info.view = child;
                    info.cellX = lp.cellX;
                    info.cellY = lp.cellY;
                    info.spanX = lp.spanX;
                    info.spanY = lp.spanY;
                    info.valid = true;
                    break;
                }
            }
            if (info.view == null) {
                pointToCell(x, y, tmpCellXY);
                info.cellX = tmpCellXY[0];
                info.cellY = tmpCellXY[1];
                info.spanX = 1;
                info.spanY = 1;
                markOccupied(getCountX(), getCountY(), occupied, null, true);
                info.valid = !occupied[info.cellX][info.cellY];
            }
            setTag(info);
        }
        return false;
    }

    public void setAutoArrange(boolean autoArrange) {
        this.autoArrange = autoArrange;
    }

    /** A drag has come over this page. */
    public void onAttach() {
        dragInside = true;
    }

    /** The drag has left this page: items moved out of the way go back. */
    public void onDetach() {
        dragInside = false;
        revertTempState();
    }

    /**
     * The origin of the spanX by spanY region whose centre is nearest to (x, y), occupied or not.
     */
    public int[] pointToCellRounded(int x, int y, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        double best = Double.MAX_VALUE;
        result[0] = 0;
        result[1] = 0;
        for (int cy = 0; cy <= getCountY() - spanY; cy++) {
            for (int cx = 0; cx <= getCountX() - spanX; cx++) {
                cellCenterPoint(cx, cy, spanX, spanY, tmpArray);
                final double d = Math.hypot(x - tmpArray[0], y - tmpArray[1]);
                if (d < best) {
                    best = d;
                    result[0] = cx;
                    result[1] = cy;
                }
            }
        }
        return result;
    }

    /**
     * True when the region lies inside the grid and no item other than ignoreView (or one being
     * dragged) covers any of its cells.
     */
    public boolean isRegionFree(int cellX, int cellY, int spanX, int spanY, View ignoreView) {
        if (cellX < 0 || cellY < 0 || cellX + spanX > getCountX() || cellY + spanY > getCountY()) {
            return false;
        }
        markOccupiedExcept(getCountX(), getCountY(), tmpOccupied, ignoreView);
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (tmpOccupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when some item other than ignoreView covers part of the region, so the item can only go
     * there by moving that one (Workspace.onDragOver shows the drop hint only when this is false).
     */
    public boolean isRegionOccupied(int cellX, int cellY, int spanX, int spanY, View ignoreView) {
        markOccupiedExcept(getCountX(), getCountY(), tmpOccupied, ignoreView);
        for (int x = Math.max(0, cellX); x < cellX + spanX && x < getCountX(); x++) {
            for (int y = Math.max(0, cellY); y < cellY + spanY && y < getCountY(); y++) {
                if (tmpOccupied[x][y]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * {screen, cellX, cellY} of the first vacant 1x1 cell in reading order, or null when the screen
     * is full.
     */
    public int[] getFreeCellHint(int screen) {
        return findVacantCellAnywhere(screen, 1, 1);
    }

    /**
     * {screen, cellX, cellY} of the first vacant region in reading order, or null when none fits.
     * Spans below 1 count as 1.
     */
    public int[] findVacantCellAnywhere(int screen, int spanX, int spanY) {
        final int[] cell = new int[2];
        if (!findVacantCell(cell, Math.max(1, spanX), Math.max(1, spanY))) {
            return null;
        }
        return new int[] {screen, cell[0], cell[1]};
    }

    /**
     * Finds where an item of spanX by spanY dropped with its centre at (pixelX, pixelY) goes, and
     * returns its cell in result, or {-1, -1} when it cannot go on this page.
     * <p>
     * With auto-arrange the other items are packed in reading order around the nearest region:
     * mode 0 moves them there for the time being (revertTempState undoes it), modes 1 and 2 make
     * the move permanent and save it, mode 3 only checks. Without auto-arrange nothing moves and
     * the nearest vacant region is returned. resultSpan, when given, receives the span used.
     */
    public int[] findReorderCell(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX,
                                 int spanY, View dragView, int[] result, int[] resultSpan,
                                 int mode) {
        result = pointToCellRounded(pixelX, pixelY, spanX, spanY, result);
        boolean found;
        if (autoArrange) {
            final CellMap solution = packAround(result[0], result[1], spanX, spanY, dragView);
            found = solution != null;
            if (found && mode == MODE_DRAG_OVER) {
                // A hover only rearranges the page the drag is over.
                if (dragInside) {
                    applyTempState(solution);
                }
            } else if (found && (mode == MODE_ON_DROP || mode == MODE_ON_DROP_EXTERNAL)) {
                applyTempState(solution);
                commitTempState();
            }
        } else {
            found = findNearestVacantArea(pixelX, pixelY, spanX, spanY, dragView, result);
        }
        if (!found) {
            result[0] = -1;
            result[1] = -1;
        }
        if (resultSpan != null) {
            resultSpan[0] = found ? spanX : -1;
            resultSpan[1] = found ? spanY : -1;
        }
        return result;
    }

    /**
     * Moves every item that was shifted to a temporary cell back to its own cell.
     */
    public void revertTempState() {
        clearHighlight();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            if (lp.useOverride) {
                lp.useOverride = false;
                if (lp.overrideCellX != lp.cellX || lp.overrideCellY != lp.cellY) {
                    animateChildToPosition(child, lp.cellX, lp.cellY, true);
                }
                lp.overrideCellX = lp.cellX;
                lp.overrideCellY = lp.cellY;
            }
        }
    }

    /**
     * Stops the shake hints of the items a hover would move.
     */
    public void clearHighlight() {
        final List<ReorderAnimator> hints = new ArrayList<ReorderAnimator>(shakeAnimators.values());
        shakeAnimators.clear();
        for (ReorderAnimator hint : hints) {
            ReorderAnimator.cancel(hint);
        }
    }

    /**
     * Packs the items in reading order from the first cell, keeping their order; animated when
     * animate is set (the page is shown). New cells are saved.
     */
    public void arrangeItems(boolean animate) {
        final CellMap solution = packAround(-1, -1, 0, 0, null);
        if (solution == null) {
            return;
        }
        for (View child : solution.cellInfos.keySet()) {
            final CellInfo2 c = solution.cellInfos.get(child);
            final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            lp.useOverride = false;
            if (c.cellX != lp.cellX || c.cellY != lp.cellY) {
                lp.cellX = lp.overrideCellX = c.cellX;
                lp.cellY = lp.overrideCellY = c.cellY;
                animateChildToPosition(child, c.cellX, c.cellY, animate);
                saveItemPosition(child);
            }
        }
    }

    /**
     * Lays the items other than dragView and dragged ones into a fresh grid in reading order of
     * their cells, each at the first free place for its span, after reserving the region at
     * (cellX, cellY) (none when cellX is negative). Returns null when an item finds no place.
     */
    private CellMap packAround(int cellX, int cellY, int spanX, int spanY, View dragView) {
        final int countX = getCountX();
        final int countY = getCountY();
        final boolean[][] grid = new boolean[countX][countY];
        final CellMap map = new CellMap(this, null);
        if (cellX >= 0) {
            if (cellX + spanX > countX || cellY + spanY > countY) {
                return null;
            }
            for (int x = cellX; x < cellX + spanX; x++) {
                for (int y = cellY; y < cellY + spanY; y++) {
                    grid[x][y] = true;
                }
            }
            map.cellX = cellX;
            map.cellY = cellY;
            map.spanX = spanX;
            map.spanY = spanY;
        }
        final List<View> views = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child != dragView && !((CellLayoutParams) child.getLayoutParams()).dragging) {
                views.add(child);
            }
        }
        Collections.sort(views, new LayoutParamsComparator(this));
        for (View child : views) {
            final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            final int[] place = firstFit(grid, lp.spanX, lp.spanY);
            if (place == null) {
                return null;
            }
            for (int x = place[0]; x < place[0] + lp.spanX; x++) {
                for (int y = place[1]; y < place[1] + lp.spanY; y++) {
                    grid[x][y] = true;
                }
            }
            map.cellInfos.put(child, new CellInfo2(this, place[0], place[1], lp.spanX, lp.spanY));
        }
        return map;
    }

    private static int[] firstFit(boolean[][] grid, int spanX, int spanY) {
        final int countX = grid.length;
        final int countY = countX == 0 ? 0 : grid[0].length;
        for (int y = 0; y <= countY - spanY; y++) {
            for (int x = 0; x <= countX - spanX; x++) {
                boolean free = true;
                for (int dx = 0; dx < spanX && free; dx++) {
                    for (int dy = 0; dy < spanY; dy++) {
                        if (grid[x + dx][y + dy]) {
                            free = false;
                            break;
                        }
                    }
                }
                if (free) {
                    return new int[] {x, y};
                }
            }
        }
        return null;
    }

    /**
     * Moves the items to their cells in the solution as override cells, and starts a shake hint on
     * each one that moves.
     */
    private void applyTempState(CellMap solution) {
        for (View child : solution.cellInfos.keySet()) {
            final CellInfo2 c = solution.cellInfos.get(child);
            final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            final int fromX = lp.useOverride ? lp.overrideCellX : lp.cellX;
            final int fromY = lp.useOverride ? lp.overrideCellY : lp.cellY;
            lp.overrideCellX = c.cellX;
            lp.overrideCellY = c.cellY;
            lp.useOverride = true;
            if (fromX != c.cellX || fromY != c.cellY) {
                animateChildToPosition(child, c.cellX, c.cellY, true);
                if (child.getWidth() > 0) {
                    new ReorderAnimator(this, child, lp.cellX, lp.cellY, c.cellX, c.cellY,
                            c.spanX, c.spanY).animate();
                }
            }
        }
    }

    /**
     * Makes the override cells the items' own cells and saves the ones that changed.
     */
    private void commitTempState() {
        clearHighlight();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            if (lp.useOverride) {
                lp.useOverride = false;
                if (lp.overrideCellX != lp.cellX || lp.overrideCellY != lp.cellY) {
                    lp.cellX = lp.overrideCellX;
                    lp.cellY = lp.overrideCellY;
                    saveItemPosition(child);
                }
            }
        }
    }

    private void saveItemPosition(View child) {
        final Object tag = child.getTag();
        if (tag instanceof ListItem && getParent() instanceof ViewGroup) {
            final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            FolderUtils.moveItem(getContext(), (ListItem) tag, -100L,
                    ((ViewGroup) getParent()).indexOfChild(this), lp.cellX, lp.cellY);
        }
    }

    /**
     * Nearest region to (pixelX, pixelY) that is free apart from ignoreView; false when none is.
     */
    private boolean findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY,
                                          View ignoreView, int[] result) {
        markOccupiedExcept(getCountX(), getCountY(), tmpOccupied, ignoreView);
        double best = Double.MAX_VALUE;
        for (int cy = 0; cy <= getCountY() - spanY; cy++) {
            for (int cx = 0; cx <= getCountX() - spanX; cx++) {
                boolean free = true;
                for (int x = cx; x < cx + spanX && free; x++) {
                    for (int y = cy; y < cy + spanY; y++) {
                        if (tmpOccupied[x][y]) {
                            free = false;
                            break;
                        }
                    }
                }
                if (free) {
                    cellCenterPoint(cx, cy, spanX, spanY, tmpArray);
                    final double d = Math.hypot(pixelX - tmpArray[0], pixelY - tmpArray[1]);
                    if (d < best) {
                        best = d;
                        result[0] = cx;
                        result[1] = cy;
                    }
                }
            }
        }
        return best != Double.MAX_VALUE;
    }

    /**
     * Slides the child from where it is drawn now to the cell its params select (LayoutAnimator),
     * or just relayouts it when not animated, not measured yet or not moving.
     */
    private void animateChildToPosition(View child, int cellX, int cellY, boolean animate) {
        final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        final FrameAnimator2 running = reorderAnimators.remove(lp);
        if (running != null) {
            running.cancel();
        }
        final int oldX = lp.pixelX;
        final int oldY = lp.pixelY;
        lp.autoLayout = true;
        setupLp(lp);
        if (!animate || getMeasuredWidth() == 0 || (oldX == lp.pixelX && oldY == lp.pixelY)) {
            child.requestLayout();
            return;
        }
        final int newX = lp.pixelX;
        final int newY = lp.pixelY;
        lp.autoLayout = false;
        lp.pixelX = oldX;
        lp.pixelY = oldY;
        final FrameAnimator2 animator = new FrameAnimator2(getContext(), false, REORDER_DURATION,
                new LayoutAnimator(this, lp, oldX, newX, oldY, newY, child));
        reorderAnimators.put(lp, animator);
        animator.setReversed(true);
    }

    // Accessors for ReorderAnimator and LayoutAnimator.

    public static int[] getFromPointTarget(WorkspaceCellLayout layout) {
        return layout.fromPoint;
    }

    public static int[] getFromPointForX(WorkspaceCellLayout layout) {
        return layout.fromPoint;
    }

    public static int[] getFromPointForY(WorkspaceCellLayout layout) {
        return layout.fromPoint;
    }

    public static int[] getToPointTarget(WorkspaceCellLayout layout) {
        return layout.toPoint;
    }

    public static int[] getToPointForX(WorkspaceCellLayout layout) {
        return layout.toPoint;
    }

    public static int[] getToPointForY(WorkspaceCellLayout layout) {
        return layout.toPoint;
    }

    public static HashMap<View, ReorderAnimator> getShakeAnimators(WorkspaceCellLayout layout) {
        return layout.shakeAnimators;
    }

    public static HashMap<CellLayoutParams, FrameAnimator2> getReorderAnimators(
            WorkspaceCellLayout layout) {
        return layout.reorderAnimators;
    }
}
