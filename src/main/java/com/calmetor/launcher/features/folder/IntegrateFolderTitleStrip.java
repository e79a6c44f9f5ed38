/*
 * Draws a single row of page titles that follows a ViewPager. setViewPager takes the pager's
 * adapter, buildTitleBounds lays each title out as a rectangle along one line, and updateScroll
 * turns the pager's position and offset into a horizontal shift plus alpha and scale values that
 * onDraw applies. The centred page is drawn larger and more opaque, blending toward the next page
 * as the pager scrolls. onMeasure sizes the strip and fixes the text baseline, and taps made while
 * the pager is idle are mapped back to a page index for getSelectedIndex.
 */
package com.calmetor.launcher.features.folder;

import android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

/**
 * Title strip for folder pages. Unlike PagerTitleStrip, this is a plain View, not a ViewGroup.
 */
public class IntegrateFolderTitleStrip extends View implements OnPageChangeListener {

    private ViewPager viewPager;
    private PagerAdapter titles;
    /**
     * Left page of the pair being blended; alphas[0] and scales[0] apply to it, and alphas[1] and
     * scales[1] to the page after it.
     */
    private int currentPosition;
    /**
     * Pixel shift added to title-bound x coordinates so the current title's centre lands on the
     * view's horizontal middle; it is the negative of a centre, possibly interpolated toward the
     * next one.
     */
    private float scrollOffset;
    /**
     * Set in onMeasure, so it stays 0 until the first measure.
     */
    private float baseline;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private int selectedIndex = -1;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float nonPrimaryAlpha = 1;
    private boolean showTitlebar = true;
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * One rectangle per page in a single row starting at x 0; y always spans 0 to 2, so the hit
     * and visibility tests pass a y of 0 or 1 and only x decides.
     */
    private ArrayList<Rect> titleBounds = new ArrayList<>();

    /**
     * Index 0 is for currentPosition and index 1 for the page after it; both arrays are recomputed
     * only in updateScroll.
     */
    private int alphas[] = new int[2];
    private float scales[] = new float[2];
    private float primaryScale = 1.25f;

    public IntegrateFolderTitleStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntegrateFolderTitleStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TextView, defStyleAttr, 0);

        // Falls back to 14sp, converted to pixels for the current display, when the attribute is
        // absent; setTextSize also refreshes the font metrics that onMeasure reads.
        setTextSize(ta.getDimensionPixelSize(
                2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics())));
        setTextColor(ta.getColor(5, Color.WHITE));
        ta.recycle();
        initPaint();
    }

    /**
     * Undoes the shift applied in onDraw to turn the touch x into title-bound coordinates, then
     * checks up to five pages around the pager's current item. A y outside the view gives -1, and
     * with the title bar hidden only the current item can be hit.
     */
    private int indexAt(float x, float y) {
        if (y < 0 || y > getHeight()) {
            return -1;
        }

        int currentItem = viewPager.getCurrentItem();
        int left = getWidth() / 2;

        // try several nearest items
        int tests = 5;

        for (int i = 0; i < tests; i ++) {
            // Tests run from currentItem+2 down to currentItem-2, and the first containing
            // rectangle wins.
            int idx = currentItem + tests / 2 - i;
            if (idx >= 0 && idx < titleBounds.size()
                    && titleBounds.get(idx).contains(
                    (int)(x - scrollOffset - left),
                    1)
                    && (showTitlebar || currentItem == idx)) {
                return idx;
            }
        }

        return -1;
    }

    /**
     * Worked example: with centres 50 and 150 and offset 0.25, scrollOffset = -50 - 100*0.25 =
     * -75. With nonPrimaryAlpha 0.5 the alphas become 223 and 159, and with primaryScale 1.25 the
     * scales become 1.1875 and 1.0625.
     */
    private void updateScroll(int position, float offset) {

        if (position >= 0 && position < titleBounds.size()) {
            scrollOffset = -titleBounds.get(position).exactCenterX();
        }

        // The last page has no following page to move toward, so it keeps its own centre.
        if (titleBounds.size() > 1 && position < titleBounds.size() - 1) {
            scrollOffset -= (titleBounds.get(position + 1).exactCenterX()
                    - titleBounds.get(position).exactCenterX()) * offset;
        }

        currentPosition = position;
        alphas[0] = (int) (255 * (nonPrimaryAlpha + (1 - nonPrimaryAlpha) * (1 -  offset)));
        alphas[1] = (int) (255 * (nonPrimaryAlpha + (1 - nonPrimaryAlpha) * offset));
        scales[0] = 1.f + (primaryScale - 1.f) * (1 - offset);
        scales[1] = 1.f + (primaryScale - 1.f) * offset;

        invalidate();
    }

    private void initPaint() {
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Widths come from the paint's current text size, so after a size change refresh or
     * setViewPager must rebuild them. The gap between titles is 1.8 times the text size.
     */
    private void buildTitleBounds() {

        titleBounds.clear();

        if (titles == null || titles.getCount() <= 0) {
            return;
        }

        int count = titles.getCount();

        int spacing = (int) (getTextSize() * 1.8f);

        int position = 0;

        for (int i = 0; i < count; i ++) {

            CharSequence title = titles.getPageTitle(i);

            // A 12-character title becomes its first 8 characters plus "...", 11 in all, while
            // titles of 9 or fewer stay whole. onDraw truncates the same way, so the drawn text
            // matches the measured width.
            if (title.length() > 9) {
                title = title.subSequence(0, 8) + "...";
            }

            // Adding 0.5 before the int cast rounds the width to the nearest pixel instead of
            // dropping the fraction.
            int w = (int) (textPaint.measureText(title,
                    0,
                    title.length()) + 0.5f/* compensation */);
            titleBounds.add(new Rect(position, 0,  position + w, 2));
            position += spacing + w;
        }
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager is dragging or settling, onPageScrolled already supplies position and
        // offset; acting here as well would snap the offset to 0 in mid-scroll.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            updateScroll(position, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateScroll(position, positionOffset);
    }

    /**
     * Call after the adapter's titles change: it rebuilds the layout and recentres on the pager's
     * current item.
     */
    public void refresh() {
        buildTitleBounds();
        if (viewPager != null) {
            updateScroll(viewPager.getCurrentItem(), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    /**
     * Any non-idle scroll state reports -1, so a tap counts only once the pager is at rest.
     */
    public int getSelectedIndex() {
        return scrollState == ViewPager.SCROLL_STATE_IDLE
                ? selectedIndex
                : -1;
    }

    @Override
    public int getBaseline() {
        return (int) baseline;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With both references cleared, onDraw returns early and onMeasure uses the default size
        // until setViewPager is called again.
        viewPager = null;
        titles = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (titles == null) {
            return;
        }

        int left = getWidth() / 2;

        // These map the padded visible area into title-bound coordinates, the inverse of the x
        // computed below, so a title whose rectangle lies wholly outside the strip is skipped.
        int paddingLeft = (int) (getPaddingLeft() - scrollOffset - left);
        int paddingRight = (int) (getWidth() - getPaddingRight() - scrollOffset - left);

        int updatedAlpha = (int) (255 * nonPrimaryAlpha);
        int currentItem = viewPager.getCurrentItem();
        int maxCount = titles.getCount();

        int tests = 5;

        // Only pages currentItem-2 through currentItem+2 are considered, from left to right.
        for (int i = 0; i < tests; i ++) {
            int idx = currentItem - tests / 2 + i;
            if (idx < 0 || idx >= maxCount) { // index out of view pager's bounds.
                continue;
            }

            Rect bounds = titleBounds.get(idx);

            if (!bounds.intersects(paddingLeft, 0, paddingRight, 1)) { // index out of pager strip's bounds.
                continue;
            }

            CharSequence text = titles.getPageTitle(idx);

            if (text.length() > 9) {
                text = text.subSequence(0, 8) + "...";
            }

            float scale = 1;

            // The blended pair gets its interpolated alpha and scale; every other page uses the
            // plain non-primary alpha at scale 1.
            if (idx == currentPosition) {
                // current item might be partial visible.
                textPaint.setAlpha(alphas[0]);
                scale = scales[0];
            } else if (idx == currentPosition + 1) {
                textPaint.setAlpha(alphas[1]);
                scale = scales[1];
            } else {
                textPaint.setAlpha(updatedAlpha);
            }

            float x = bounds.exactCenterX() + scrollOffset + left;
            float y = baseline;

            if (scale != 1) {
                canvas.save();
                // Scaling about the text's centre and baseline keeps the enlarged title anchored
                // at the same point.
                canvas.scale(scale, scale, x, y);
            }

            // With the title bar hidden only the current item is drawn, although its neighbours
            // still pass through the loop.
            if (showTitlebar || idx == currentItem) {
                canvas.drawText(text, 0, text.length(), x, y, textPaint);
            }

            if (scale != 1) {
                canvas.restore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (titles == null || viewPager == null || titles.getCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int height;
        int width;

        // Without an exact width it asks for three times the first title's width plus padding,
        // limited by the spec through resolveSize.
        if (widthMode != MeasureSpec.EXACTLY) {
            CharSequence text = titles.getPageTitle(0);
            width = resolveSize((int) (textPaint.measureText(text, 0, text.length()) * 3)
                            + getPaddingLeft() + getPaddingRight(),
                    widthMeasureSpec);
        } else {
            width = widthSize;
        }

        height = resolveSize((int) (fontMetrics.bottom - fontMetrics.top + getPaddingTop() + getPaddingBottom()),
                heightMeasureSpec);

        // The baseline below centres the text: fontMetrics.top is negative, so subtracting
        // (top+bottom)/2 times the primary scale moves it down. For example, top -20, bottom 5,
        // height 40 and no padding give 20 + 15*1.25/2 = 29.375.
        setMeasuredDimension(width, height);

        // Center the baseline.
        baseline = getPaddingTop() + (height - (getPaddingTop() + getPaddingBottom())) / 2f
            // compensate height of first text (may be scaled)
            - (fontMetrics.top + fontMetrics.bottom) * Math.max(primaryScale, 1) / 2;

        // update alpha and scale for the current page
        updateScroll(viewPager.getCurrentItem(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP while idle records a tap; any event during a scroll clears the selection,
        // and the event still reaches the default View handling.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                selectedIndex = indexAt(event.getX(), event.getY());
            }
        } else {
            selectedIndex = -1;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pages outside the blended pair use the new alpha on the next draw; the pair's alphas change
     * only at the next updateScroll.
     */
    public void setNonePrimaryAlpha(float alpha) {
        nonPrimaryAlpha = alpha;
        invalidate();
    }

    public void setShowTitlebar(boolean show) {
        showTitlebar = show;
        invalidate();
    }

    /**
     * Nothing is invalidated here, so the colour shows on the next draw.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * Refreshing fontMetrics keeps onMeasure's height and baseline in step with the new size.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        textPaint.getFontMetrics(fontMetrics);
    }

    /**
     * Takes the adapter the pager has at this moment; a later adapter swap is picked up only by
     * calling this again.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        if (viewPager != null) {
            titles = viewPager.getAdapter();
            buildTitleBounds();
            updateScroll(viewPager.getCurrentItem(), 0);
        }
    }
}
