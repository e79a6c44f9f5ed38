/*
 * Places dock items itself instead of relying on LinearLayout stacking. onMeasure fixes the
 * cross-axis size from LayoutUtils, then layoutItems sets startOffset, itemSpacing and
 * maxItemSize. Those values drive child measuring and onLayout, which centers item i at
 * startOffset + i * itemSpacing. When AnimFlags.isVertical is set the main axis is horizontal and
 * spans the screen width; otherwise it is vertical and spans the screen height. drawChild then
 * scales each child about its center by a common factor, never above 1, so the row fits the
 * available length.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetor.launcher.Launcher;

public class DockbarLayout extends LinearLayout {
    protected Launcher launcher;

	/**
	 * Static, so every instance shares it; drawChild rewrites it before each child is drawn.
	 */
	private static float itemScale = 0;
    protected float itemSpacing;
    protected float startOffset;
	/**
	 * Exact width given to each child in onMeasure; layoutItems never leaves it below getItemSize.
	 */
	protected float maxItemSize;
    private float maxScale = 1;
    /**
     * Read once at construction: LayoutUtils' base padding when either screen-size check passes,
     * else 0.
     */
    private int basePadding = LauncherPreferences.isLargeScreen() || LauncherPreferences.isNotLargeScreen() ? LayoutUtils.getBasePadding(getContext()) : 0;
	private int yOffset;
	
	public DockbarLayout(Context context) {
		this(context, null);
	}
	
	public DockbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }


    /**
     * Every child gets the same factor: the smaller of the available length over the row's total
     * length and of the cross-axis space over the largest child, then capped.
     */
    private float computeScale(View child) {
        final int count = getChildCount();
        final int padding = DensityUtils.dpToPx(launcher, count > 5 ? 10 : 16);

        float scale;
        if (AnimFlags.isVertical) {
            // 1 extra for padding
            final int size = count * getItemSize() + padding * (count + 1);
            // E.g. 4 items of 60 px with 16 px gaps need 4*60 + 16*5 = 320 px, so 400 px available
            // gives 1.25 before the other ratio and the cap apply.
            scale = Math.min(getAvailableSize(getContext()) / (float) size, (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / (float) getMaxChildHeight());
        } else {
            final int size = count * getMaxChildHeight();
            scale = Math.min((getAvailableSize(getContext()) / (float) size), (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / (float)getMaxChildWidth());
        }

        // maxScale stays 1, so both branches cap at 1. With no measured child the largest size is
        // 0, the float division can give infinity, and the cap reduces it to 1.
        if (count <= 4 && !FeatureFlags.isFullScaleAllowed()) {
            scale = scale > 1 ? 1 : scale;
        } else {
            scale = scale > maxScale ? maxScale : scale;
        }
        return scale;
    }

    private int getInnerPadding() {
        return AnimFlags.isVertical ? 0 : basePadding + DensityUtils.dpToPx(getContext(), 5 );
    }

    /**
     * Main-axis length for items: screen width when isVertical is set, else screen height, minus
     * this view's padding on that axis and the inner padding.
     */
    private int getAvailableSize(Context ctx) {
        return AnimFlags.isVertical ? ScreenMetrics.getScreenWidth(ctx) - getPaddingLeft() - getPaddingRight() - getInnerPadding() : ScreenMetrics.getScreenHeight(ctx) - getPaddingTop() - getPaddingBottom() - getInnerPadding();
    }

    private int getMaxChildHeight() {
        final int count = getChildCount();
        int max = 0;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final View iv = getChildAt(i);
                if (max < iv.getMeasuredHeight()) {
                    max = iv.getMeasuredHeight();
                }
            }
        }
        return max;
    }

    /**
     * Text items are capped to the available length divided by the column count at index 1 of the
     * home layout. A location past the end appends. attach uses addViewInLayout, which adds the
     * view without requesting a layout.
     */
    protected void addItem(View item, int location, boolean attach) {
        if (item instanceof TextView) {
            ((TextView) item).setMaxWidth(getAvailableSize(getContext())
                    / LauncherPreferences.getHomeLayout(getContext())[1]);
        }
        if (location > getChildCount()) {
            location = getChildCount();
        }
        if(attach) {
            addViewInLayout(item, location, new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            addView(item, location, new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateTextWidths();
    }

    /**
     * Truncated center of item index on the main axis; e.g. startOffset 40.5 and spacing 90 put
     * index 2 at 220.
     */
    protected final int getItemPosition(int index) {
        return (int)(startOffset + index * itemSpacing);
    }

    /**
     * Scaling about the child's own center shrinks it in place without moving its layout bounds;
     * save and restore keep the scale and draw filter from reaching later children.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    	itemScale = computeScale(child);
        canvas.save();
        canvas.setDrawFilter(CanvasFilters.drawFilter);
        final float centerX = (child.getRight() + child.getLeft()) / 2.0f;
        final float centerY = (child.getTop() + child.getBottom()) / 2.0f;
        canvas.scale(itemScale, itemScale, centerX, centerY);
        final boolean res = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return res;
    }

    /**
     * With isVertical set, text items split the available length equally by the home layout's
     * column count; otherwise each may use the full measured width, which is 0 before the first
     * measure.
     */
    protected final void updateTextWidths() {
        int count = getChildCount();
        int availableTextWidth = AnimFlags.isVertical ? getAvailableSize(launcher) / LauncherPreferences.getHomeLayout(launcher)[1]
                : getMeasuredWidth();

        for (int i = 0; i < count; i++) {
            final View item = getChildAt(i);

            if (item instanceof TextView) {
                ((TextView) item).setMaxWidth(availableTextWidth);
            } else if(item instanceof TouchAwareWidget) {
            }
        }
    }

    /**
     * Spaces items evenly by default: spacing is (base icon + available) / (count + 1) in integer
     * division, and the first center sits one spacing in, less half an icon. E.g. icon 48,
     * available 432 and 3 items give spacing 120 and centers 96, 216, 336.
     */
    protected void layoutItems() {
        int itemsCount = getChildCount();
        int availableSize = getAvailableSize(getContext());
        float itemRange = (IconRenderer.getBaseIconSize(getContext()) + availableSize) / (itemsCount + 1);
        float currentOffset = itemRange - IconRenderer.getBaseIconSize(getContext()) / 2.0f;

        Pair<Float, Float> boundsPair = null;
        if (AnimFlags.isVertical) {
            final int[] preferredLayout = LauncherPreferences.getHomeLayout(getContext());
            boundsPair = LayoutUtils.getDockBoundsPair(getContext());
            // When the count equals the home layout's column count, items align with the dock
            // bounds instead: the first center follows the bounds' top plus the icon's centering
            // margin, and the rest of the length is split over count - 1 gaps, or spacing 0 for
            // one item.
            if (itemsCount == preferredLayout[1]) {
                float top = boundsPair.first;
                float height = boundsPair.second;
                float start = top
                        + (height - IconRenderer.getBaseIconSize(getContext())) / 2.0f
                        - (getItemSize() - IconRenderer.getBaseIconSize(getContext())) / 2.0f;
                currentOffset = start + getItemSize() / 2.0f;
                itemRange = itemsCount == 1 ? 0 : (availableSize - start * 2 - getItemSize())
                        / (itemsCount - 1);
            }
        }

        currentOffset += AnimFlags.isVertical ? (getPaddingLeft() + getInnerPadding()) : (getPaddingTop() + getInnerPadding());

        startOffset = currentOffset;
        itemSpacing = itemRange;

        // The width is the smallest of the bounds' second value, the spacing and twice the first
        // center's distance from the left padding, raised to getItemSize if smaller.
        if (AnimFlags.isVertical) {
            int itemSize = (int) Math.min((int) Math.min(boundsPair.second, itemRange), (currentOffset - getPaddingLeft()) * 2);
            maxItemSize = itemSize < getItemSize() ? getItemSize() : itemSize;
        } else {
            maxItemSize = getItemSize();
        }
	}

    protected int getMaxChildWidth() {
        final int count = getChildCount();
        int max = 0;
        if (count > 0)
            for (int i = 0; i < count; i++) {
                final View iv = getChildAt(i);
                if (max < iv.getMeasuredWidth()) {
                    max = iv.getMeasuredWidth();
                }
            }
        return max;
    }

    protected int getItemSize() {
        return IconRenderer.getBaseIconSize(getContext()) + DensityUtils.dpToPx(getContext(), 3);
    }

    protected int getIconSize() {
        return (int) (1.2 * IconRenderer.getBaseIconSize(getContext()));
    }

    /**
     * Each child is centered on its item position along the main axis and centered across the
     * other, with yOffset added when isVertical is set. Halves use integer division, so a 61 px
     * child spans 60 px.
     */
    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemsCount = getChildCount();
        if (itemsCount > 0) {
            if (AnimFlags.isVertical) {
                for (int i = 0; i < itemsCount; i++) {
                    final View item = getChildAt(i);
                    final int itemHeight = item.getMeasuredHeight();
                    final int itemWidth = item.getMeasuredWidth();
                    final int pos = getItemPosition(i);
                    item.layout(pos - itemWidth / 2, (getMeasuredHeight() - itemHeight) / 2 + yOffset,
                            pos + itemWidth / 2, (getMeasuredHeight() + itemHeight) / 2 + yOffset);

                }
            } else {
                for (int i = 0; i < itemsCount; i++) {
                    final View item = getChildAt(i);
                    final int itemHeight = item.getMeasuredHeight();
                    final int itemWidth = item.getMeasuredWidth();
                    final int pos = getItemPosition(i);
                    item.layout((getMeasuredWidth() - itemWidth)/2, pos - itemHeight/2, (getMeasuredWidth() + itemWidth)/2, pos + itemHeight/2);
                }
            }
        }
	}

    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AnimFlags.isVertical) {
            final Pair<Integer, Integer> pair = LayoutUtils.getDockHeightAndOffset(getContext());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(pair.first, MeasureSpec.EXACTLY);
            yOffset = pair.second;
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutUtils.getDockWidth(getContext()), MeasureSpec.EXACTLY);
            yOffset = 0;
        }

        final int N = getChildCount();
        final int pad = DensityUtils.dpToPx(getContext(), 3);

        for(int i = 0; i < N; i++ ) {
            getChildAt(i).setPadding(getChildAt(i).getPaddingLeft(), pad, getChildAt(i).getPaddingRight(),0);
        }

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 0) {
            layoutItems();

            // childHeight feeds the width spec. Children are exactly maxItemSize wide and at most
            // the top pad plus icon size plus 100 px tall, unless a fixed layout height overrides
            // that through getChildMeasureSpec; gone children are skipped.
            final int childHeight = (int) maxItemSize;
            final int childMaxHeight = pad + getIconSize() + 100;

            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childMaxHeight, MeasureSpec.AT_MOST);

            for (int i = 0; i < N; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                final ViewGroup.LayoutParams lp = child.getLayoutParams();
                final int childMeasureSpec = getChildMeasureSpec(childHeightMeasureSpec, 0, lp.height);
                child.measure(childWidthMeasureSpec, childMeasureSpec);
            }
        }
	}

}
