package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One page of AppsPagedScrollView: its children fill a grid of columns x rows, row by row. The
 * padding is given along the long and short screen axes (CellLayout's attributes), so portrait
 * puts the long-axis padding at top and bottom and landscape at left and right.
 */
public class GridPageLayout extends AppsPageLayout {
    private int columns = 4;
    private int rows = 4;
    private Drawable rowDivider;
    private int stretchMode;
    private boolean portrait = true;
    private int longAxisStartPadding;
    private int longAxisEndPadding;
    private int shortAxisStartPadding;
    private int shortAxisEndPadding;

    public GridPageLayout(Context context) {
        super(context);
        setWillNotDraw(true);
    }

    public void setDimension(int columns, int rows) {
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        requestLayout();
    }

    /**
     * A drawable resource drawn under every row but the last; 0 for none.
     */
    public void setRowDivider(int resId) {
        rowDivider = resId != 0 ? getContext().getResources().getDrawable(resId) : null;
        setWillNotDraw(rowDivider == null);
        invalidate();
    }

    /**
     * 0 keeps each child's own height, centred in its cell; any other value stretches the child
     * over the whole cell.
     */
    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
        requestLayout();
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        requestLayout();
    }

    public void setStartPadding(int longAxisStart, int longAxisEnd, int shortAxisStart, int shortAxisEnd) {
        longAxisStartPadding = longAxisStart;
        longAxisEndPadding = longAxisEnd;
        shortAxisStartPadding = shortAxisStart;
        shortAxisEndPadding = shortAxisEnd;
        requestLayout();
    }

    private int getLeftPadding() {
        return portrait ? shortAxisStartPadding : longAxisStartPadding;
    }

    private int getRightPadding() {
        return portrait ? shortAxisEndPadding : longAxisEndPadding;
    }

    private int getTopPadding() {
        return portrait ? longAxisStartPadding : shortAxisStartPadding;
    }

    private int getBottomPadding() {
        return portrait ? longAxisEndPadding : shortAxisEndPadding;
    }

    private int getCellWidth() {
        return Math.max(0, getMeasuredWidth() - getLeftPadding() - getRightPadding()) / columns;
    }

    private int getCellHeight() {
        return Math.max(0, getMeasuredHeight() - getTopPadding() - getBottomPadding()) / rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight,
                stretchMode != 0 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();
        // Children past columns x rows have no cell and are not laid out.
        int count = Math.min(getChildCount(), columns * rows);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getLeftPadding() + (i % columns) * cellWidth;
            int top = getTopPadding() + (i / columns) * cellHeight
                    + (cellHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rowDivider != null) {
            int cellHeight = getCellHeight();
            int dividerHeight = Math.max(1, rowDivider.getIntrinsicHeight());
            int left = getLeftPadding();
            int right = getWidth() - getRightPadding();
            for (int row = 1; row < rows; row++) {
                int y = getTopPadding() + row * cellHeight;
                rowDivider.setBounds(left, y - dividerHeight / 2, right, y - dividerHeight / 2 + dividerHeight);
                rowDivider.draw(canvas);
            }
        }
    }
}
