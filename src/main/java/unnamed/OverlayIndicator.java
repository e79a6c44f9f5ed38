package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The drawn form of the screen indicator (ScreenIndicator style 1, through IndicatorController):
 * one dot per screen in a row (a column when vertical), the current screen's dot opaque and the
 * highlight gliding toward the next dot while the screens scroll. Screens added for a drag are
 * drawn as rings, screens left of the home screens as smaller dots. Tapping a dot reports it to
 * the click callback.
 */
public class OverlayIndicator extends View {
    private static final float DOT_DP = 6.0f;
    private static final float SPACING_DP = 5.0f;
    private static final int DIM_ALPHA = 0x66;

    private final boolean vertical;
    private final int dotSize;
    private final int spacing;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int screenCount;
    private int currentIndex;
    private int leftCount;
    private int addCount;
    private float scrollOffset;
    private PageSelectionListener callback;
    private float downX;
    private float downY;

    /**
     * color is the dot colour (ARGB, -1 for white).
     */
    public OverlayIndicator(Context context, int color, boolean vertical) {
        super(context);
        this.color = color;
        this.vertical = vertical;
        this.dotSize = DensityUtils.dpToPx(context, DOT_DP);
        this.spacing = DensityUtils.dpToPx(context, SPACING_DP);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(color);
    }

    public void setOnClickCallback(PageSelectionListener callback) {
        this.callback = callback;
    }

    /**
     * On a light wallpaper the dots are dark, otherwise the colour given at construction is used.
     */
    public void applyStyle(ClickCallback style) {
        paint.setColor(style == ClickCallback.LIGHT ? 0xff333333 : color);
        invalidate();
    }

    /**
     * How many dots fit along size pixels.
     */
    public int getPageCapacity(int size) {
        return size / (dotSize + spacing * 2);
    }

    /**
     * offset is how far the screens have scrolled from currentIndex toward the next one, 0 to 1.
     */
    public void setScrollOffset(int currentIndex, float offset) {
        this.currentIndex = currentIndex;
        this.scrollOffset = offset;
        invalidate();
    }

    /**
     * leftCount leading screens lie left of the home screens; the last addCount screens were added
     * for a drag.
     */
    public void setScreen(int screenCount, int currentIndex, int leftCount, int addCount) {
        final boolean resized = screenCount != this.screenCount;
        this.screenCount = screenCount;
        this.currentIndex = currentIndex;
        this.leftCount = leftCount;
        this.addCount = addCount;
        this.scrollOffset = 0.0f;
        if (resized) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int along = screenCount * (dotSize + spacing * 2);
        final int across = dotSize + spacing * 2;
        setMeasuredDimension(resolveSize(vertical ? across : along, widthMeasureSpec),
                resolveSize(vertical ? along : across, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (screenCount <= 0) {
            return;
        }
        final int baseColor = paint.getColor();
        final float step = dotSize + spacing * 2;
        final float length = screenCount * step;
        final float start = ((vertical ? getHeight() : getWidth()) - length) / 2.0f + step / 2.0f;
        final float across = (vertical ? getWidth() : getHeight()) / 2.0f;
        final float radius = dotSize / 2.0f;
        for (int i = 0; i < screenCount; i++) {
            // Opaque at the current dot, fading toward the next one as the screens scroll.
            float weight = 0.0f;
            if (i == currentIndex) {
                weight = 1.0f - scrollOffset;
            } else if (i == (currentIndex + 1) % screenCount) {
                weight = scrollOffset;
            }
            final int alpha = (int) (DIM_ALPHA + (0xff - DIM_ALPHA) * weight);
            paint.setColor((baseColor & 0x00ffffff) | (alpha << 24));
            final float along = start + i * step;
            final float cx = vertical ? across : along;
            final float cy = vertical ? along : across;
            if (i >= screenCount - addCount) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 2.0f);
                canvas.drawCircle(cx, cy, radius * 0.75f, paint);
                paint.setStyle(Paint.Style.FILL);
            } else {
                canvas.drawCircle(cx, cy, i < leftCount ? radius * 0.6f : radius, paint);
            }
        }
        paint.setColor(baseColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop
                        && Math.abs(event.getY() - downY) < touchSlop) {
                    final int index = indexAt(vertical ? event.getY() : event.getX());
                    if (index >= 0 && index != currentIndex && callback != null) {
                        callback.onPageSelected(index);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int indexAt(float position) {
        final float step = dotSize + spacing * 2;
        final float first = ((vertical ? getHeight() : getWidth()) - screenCount * step) / 2.0f;
        final int index = (int) Math.floor((position - first) / step);
        return index >= 0 && index < screenCount ? index : -1;
    }
}
