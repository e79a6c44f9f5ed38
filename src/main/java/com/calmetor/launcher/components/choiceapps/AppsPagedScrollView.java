/*
 * Paged container whose children are GridPageLayout pages of columns by rows cells. The
 * constructor reads padding, a two-value axis and stretch and divider settings from styled
 * attributes, then updateGridDimensions turns the axis into columns and rows for the current
 * orientation. addCells appends views, filling the last page and opening a new one each time the
 * running cell index reaches a multiple of the page size, and the draw observer is told after the
 * children are drawn.
 */
package com.calmetor.launcher.components.choiceapps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Observer;

import unnamed.GridPageLayout;
import unnamed.PageDrawingCacheHelper;
import unnamed.PagedScrollView;
import unnamed.PermissionChecker;
import unnamed.Styleables;

public class AppsPagedScrollView extends PagedScrollView {
    private int stretchMode;
    private boolean portrait;
    protected int columns;
    protected int rows;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected int[] axis;
    protected Observer drawObserver;
    private int rowDivider;

    public AppsPagedScrollView(Context context) {
        this(context, null);
    }

    public AppsPagedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsPagedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Defaults of 4 by 4 stand until updateGridDimensions applies the axis.
        stretchMode = 0;
        portrait = true;
        columns = 4;
        rows = 4;

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.CellLayout, defStyle, 0);
        if (a != null) {
            paddingLeft = a.getDimensionPixelSize(2, 0);
            paddingTop = a.getDimensionPixelSize(3, 0);
            paddingRight = a.getDimensionPixelSize(4, 0);
            paddingBottom = a.getDimensionPixelSize(5, 0);

            axis = new int[2];
            // Axis holds the portrait column and row counts, defaulting to 4 and 1.
            axis[0] = a.getInt(6, 4);
            axis[1] = a.getInt(7, 1);

            a.recycle();
        }

        // Runs only when the first attribute set was obtained; any nonzero stretch value becomes
        // mode 1.
        if (a != null) {
            TypedArray a2 = context.obtainStyledAttributes(attrs, Styleables.GridSlideView, defStyle, 0);
            stretchMode = (a2.getInt(0, 0) != 0) ? 1 : 0;
            rowDivider = a2.getResourceId(1, 0);
            a2.recycle();
        }

        updateGridDimensions();

        setCacheHandler(new PageDrawingCacheHelper(this, this));
    }

    public int getCellsPerPage() {
        return columns * rows;
    }

    /**
     * Assumes every page but the last is full, so the global index shows where a page starts.
     * Example: with 16 cells per page and 10 existing cells, adding 10 views fills indices 10 to
     * 15 on the last page and opens a new page at 16. With no pages yet, index 0 opens the first
     * page, so the null from getLastPage is never used.
     */
    public void addCells(List<View> list) {
        int cellCount = getCellCount();
        int totalCount = cellCount + list.size();

        GridPageLayout sll = getLastPage();
        for (int i = cellCount; i < totalCount; i++) {
            boolean toNextPage = (i % (columns * rows) == 0);
            View item = list.get(i - cellCount);

            if (toNextPage) {
                sll = new GridPageLayout(getContext());
                sll.setDimension(columns, rows);
                sll.setRowDivider(rowDivider);
                sll.setStretchMode(stretchMode);
                sll.setPortrait(portrait);
                sll.setStartPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                addView(sll);
            }

            sll.addView(item);
        }
    }

    /**
     * Sums the children of every page, casting each child to ViewGroup.
     */
    public int getCellCount() {
        int totalCount = 0;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            ViewGroup vg = (ViewGroup) getChildAt(i);
            totalCount += vg.getChildCount();
        }

        return totalCount;
    }

    public GridPageLayout getLastPage() {
        int count = getChildCount();
        return (count <= 0) ? null : (GridPageLayout) getChildAt(count - 1);
    }

    /**
     * Portrait reads axis as columns then rows and landscape swaps them: axis {4, 1} gives 4
     * columns by 1 row upright and 1 by 4 sideways. Returns true only when the size changed.
     */
    protected boolean updateGridDimensions() {
        portrait = PermissionChecker.isPortrait(mContext);

        if (axis != null) {
            int col = (portrait ? axis[0] : axis[1]);
            int row = (portrait ? axis[1] : axis[0]);
            if (col != columns || row != rows) {
                columns = col;
                rows = row;
                return true;
            }
        }

        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The observer is called after the children, so anything it draws on the canvas lands on
        // top.
        super.dispatchDraw(canvas);

        if (drawObserver != null)
            drawObserver.update(null, canvas);
    }

    /**
     * Takes values in portrait order; unchanged values return early without a layout pass.
     */
    public void setAxis(int cols, int rows) {
        if (axis[0] == cols && axis[1] == rows)
            return;

        axis[0] = cols;
        axis[1] = rows;

        updateGridDimensions();
        requestLayout();
    }

    public void setDrawObserver(Observer drawObserver) {
        this.drawObserver = drawObserver;
    }
}
