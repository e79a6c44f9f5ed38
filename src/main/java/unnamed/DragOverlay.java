package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame drawn around a widget being resized (Launcher.beginItemDrag). Dragging an edge or a
 * corner moves it; the frame stays inside the content area and at least one cell in size, and a
 * size the SizingValidator refuses is not taken. When the finger lifts the SizeChangeListener
 * applies the frame to the widget and snaps the frame to the cells.
 */
public class DragOverlay extends View {
    static final int EDGE_LEFT = 1;
    static final int EDGE_TOP = 2;
    static final int EDGE_RIGHT = 4;
    static final int EDGE_BOTTOM = 8;

    /** The area the frame may cover, in this view's coordinates. */
    private final Rect content = new Rect();
    /** The frame, relative to the content area's top-left. */
    private final RectF frame = new RectF();
    private final RectF proposed = new RectF();
    private int minWidth;
    private int minHeight;
    private final float touchRange;
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private SizingValidator validator;
    private SizeChangeListener sizeListener;
    private int activeEdges;
    private float lastX;
    private float lastY;

    public DragOverlay(Context context) {
        super(context);
        touchRange = DensityUtils.dpToPx(context, 24f);
        handleRadius = DensityUtils.dpToPx(context, 6f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DensityUtils.dpToPx(context, 2f));
        framePaint.setColor(0xFF33B5E5);
        handlePaint.setColor(0xFF33B5E5);
    }

    public void setup(Rect contentRect, RectF widgetRect, int cellWidth, int cellHeight) {
        content.set(contentRect);
        frame.set(widgetRect);
        minWidth = cellWidth;
        minHeight = cellHeight;
        invalidate();
    }

    public void setOnValidateSizingRect(SizingValidator validator) {
        this.validator = validator;
    }

    public void setOnSizeChangedListener(SizeChangeListener listener) {
        sizeListener = listener;
    }

    /** The edges within reach of the point (content coordinates). */
    int edgesAt(float x, float y) {
        int edges = 0;
        final boolean inX = x > frame.left - touchRange && x < frame.right + touchRange;
        final boolean inY = y > frame.top - touchRange && y < frame.bottom + touchRange;
        if (inY && Math.abs(x - frame.left) < touchRange) edges |= EDGE_LEFT;
        else if (inY && Math.abs(x - frame.right) < touchRange) edges |= EDGE_RIGHT;
        if (inX && Math.abs(y - frame.top) < touchRange) edges |= EDGE_TOP;
        else if (inX && Math.abs(y - frame.bottom) < touchRange) edges |= EDGE_BOTTOM;
        return edges;
    }

    /**
     * Moves the active edges by (dx, dy), keeping the frame inside the content area and at least
     * one cell in size. Returns false when the validator refuses the new frame.
     */
    boolean moveEdges(int edges, float dx, float dy) {
        proposed.set(frame);
        if ((edges & EDGE_LEFT) != 0) {
            proposed.left = Math.max(0, Math.min(proposed.left + dx, proposed.right - minWidth));
        }
        if ((edges & EDGE_RIGHT) != 0) {
            proposed.right = Math.min(content.width(), Math.max(proposed.right + dx, proposed.left + minWidth));
        }
        if ((edges & EDGE_TOP) != 0) {
            proposed.top = Math.max(0, Math.min(proposed.top + dy, proposed.bottom - minHeight));
        }
        if ((edges & EDGE_BOTTOM) != 0) {
            proposed.bottom = Math.min(content.height(), Math.max(proposed.bottom + dy, proposed.top + minHeight));
        }
        if (validator != null && !validator.isValid(proposed)) {
            return false;
        }
        frame.set(proposed);
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX() - content.left;
        final float y = event.getY() - content.top;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeEdges = edgesAt(x, y);
                lastX = x;
                lastY = y;
                return activeEdges != 0;
            case MotionEvent.ACTION_MOVE:
                if (activeEdges != 0 && moveEdges(activeEdges, x - lastX, y - lastY)) {
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeEdges != 0 && sizeListener != null) {
                    sizeListener.onSizeChanged(frame);
                    invalidate();
                }
                activeEdges = 0;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(content.left, content.top);
        canvas.drawRect(frame, framePaint);
        canvas.drawCircle(frame.left, frame.centerY(), handleRadius, handlePaint);
        canvas.drawCircle(frame.right, frame.centerY(), handleRadius, handlePaint);
        canvas.drawCircle(frame.centerX(), frame.top, handleRadius, handlePaint);
        canvas.drawCircle(frame.centerX(), frame.bottom, handleRadius, handlePaint);
        canvas.restore();
    }
}
