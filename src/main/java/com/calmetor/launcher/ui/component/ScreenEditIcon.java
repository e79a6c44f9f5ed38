/*
 * An edit-screen tile: an icon ImageView and a label TextView bound after inflation, plus an
 * optional indicator image added and removed through setCurrent. Press feedback has two mutually
 * exclusive modes, a scale animation or a color filter on the icon drawable. Enabling one turns
 * the other off, and drawableStateChanged picks which one runs. The indicator sits near the icon's
 * top-right corner, or inside the tile's own top-right corner when placed on the background. The
 * remaining setters forward to the child views.
 */
package com.calmetor.launcher.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetor.launcher.R;

import unnamed.CachedBitmapDrawable;
import unnamed.DensityUtils;
import unnamed.PressScaleAnimation;

public class ScreenEditIcon extends RelativeLayout {

    /**
     * A 4×5 color matrix. It scales red by 0.5, green by 1.5 and blue by 1.6, keeps alpha and adds
     * no offsets. It is used when no custom pressing filter is set.
     */
    private static final float colorMatrix[] = {0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.5F,
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.6F, 0.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
    private static final ColorFilter pressedColorFilter = new ColorMatrixColorFilter(colorMatrix);
    /**
     * Static and shared by every instance. Each onLayout overwrites it with that tile's icon hit
     * rect.
     */
    private static Rect hitRect = new Rect();
    private TextView textView;
    private ImageView indicatorView;
    ImageView iconView;
    private int indicatorPadding;
    /**
     * Set by setIcon. A stateful drawable handles press states itself, so the color-filter mode
     * skips it.
     */
    private boolean iconStateful = false;
    private boolean indicatorOnBackground;
    private boolean pressed;
    private boolean pressingColorFilterEnabled;
    private ColorFilter pressingColorFilter;
    private boolean pressingScaleAnimationEnabled;

    public ScreenEditIcon(Context paramContext) {
        super(paramContext);
        pressingColorFilterEnabled = false;
        // With indicatorPadding still 0, this call always computes the padding, giving the default
        // 5dp.
        setIndicatorOnBackground(false);
        pressingScaleAnimationEnabled = false;
        pressed = false;
    }

    public ScreenEditIcon(Context context, AttributeSet set) {
        super(context, set);
        pressingColorFilterEnabled = false;
        setIndicatorOnBackground(false);
        pressingScaleAnimationEnabled = false;
        pressed = false;
    }

    private void layoutIndicator() {
        int l, t;
        if (!indicatorOnBackground) {
            // Places the indicator's right edge at the icon's right edge plus the padding, capped
            // to stay inside the tile. The top is the icon's top plus its top padding, minus the
            // padding, floored at 0. Example: icon right 80, indicator width 20, padding 5, tile
            // width 90 gives l = min(65, 70) = 65.
            l = Math.min(iconView.getRight() - indicatorView.getMeasuredWidth()
                    + indicatorPadding, getMeasuredWidth() - indicatorView.getMeasuredWidth());
            t = Math.max(iconView.getTop() + iconView.getPaddingTop() - indicatorPadding, 0);
        } else {
            // On the background, the indicator is inset by the padding from the tile's top-right
            // corner on both axes.
            l = getMeasuredWidth() - indicatorView.getMeasuredWidth() - indicatorPadding;
            t = indicatorPadding;
        }
        indicatorView.layout(l, t, l + indicatorView.getMeasuredWidth(), t
                + indicatorView.getMeasuredHeight());
    }

    private void bindViews(Context context) {
        iconView = (ImageView) findViewById(R.id.ay);
        textView = (TextView) findViewById(R.id.dr);
    }

    private void showIndicator(boolean indicatorOnBackground) {
        setIndicatorOnBackground(indicatorOnBackground);
        // The first show creates the indicator with wrap_content params and background c3. Later
        // shows remove it and add it back, so it is always the last child and draws on top.
        if (indicatorView == null) {
            indicatorView = new ImageView(mContext);
            indicatorView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            indicatorView.setBackgroundResource(R.drawable.c3);
        } else {
            removeView(indicatorView);
        }
        addView(indicatorView);
    }

    private void hideIndicator() {
        if (indicatorView != null) {
            removeView(indicatorView);
            // Cleared so the next showIndicator builds a fresh view.
            indicatorView = null;
        }
    }

    private void animatePressState(boolean pressed) {
        // Acts only on a real change, so repeated state callbacks do not restart the animation.
        if (this.pressed != pressed) {
            this.pressed = pressed;
            clearAnimation();
            setAnimation(PressScaleAnimation.get(pressed));
            // Invalidates this view's area in the parent so the newly set animation is drawn.
            invalidateParent();
        }
    }

    private void invalidateParent() {
        if (mParent != null && mParent instanceof View) {
            View parent = (View) mParent;
            parent.invalidate(mLeft, mTop, mRight, mBottom);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Scale mode wins. Any state_pressed entry starts the press animation, and its absence
        // releases it. This branch and the filter branch skip super, so this layout's own
        // drawables get no state update.
        if (pressingScaleAnimationEnabled) {
            for (int state : getDrawableState()) {
                if (state == android.R.attr.state_pressed) {
                    animatePressState(true);
                    return;
                }
            }

            animatePressState(false);
        } else if (pressingColorFilterEnabled && !iconStateful && iconView.getDrawable() != null) {
            for (int state: getDrawableState()) {
                if (state ==  android.R.attr.state_pressed) {
                    iconView.getDrawable().setColorFilter(pressingColorFilter == null ? pressedColorFilter : pressingColorFilter);
                    iconView.invalidate();
                    return;
                }
            }
            iconView.getDrawable().clearColorFilter();
            iconView.invalidate();
        } else {
            super.drawableStateChanged();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(mContext);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (indicatorView != null) {
            layoutIndicator();
        }
        iconView.getHitRect(hitRect);
    }

    public void setCurrent(boolean s, boolean bg) {
        if (s) {
            showIndicator(bg);
        } else {
            hideIndicator();
        }
    }

    public void setDrawablePadding(int padding) {
        ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).topMargin = padding;
    }

    public void setIcon(int resId) {
        setIcon(mContext.getResources().getDrawable(resId), false);
    }

    public void setIcon(Drawable icon) {
        setIcon(icon, false);
    }

    public void setIcon(Drawable icon, boolean iconOnly) {
        // A null icon becomes a transparent ColorDrawable. Bitmap-backed icons are rewrapped in a
        // new BitmapDrawable using this view's resources, so a press filter set on the wrapper
        // leaves the caller's drawable unchanged.
        if (icon == null) {
            icon = new ColorDrawable(Color.TRANSPARENT);
        }
        if (icon instanceof BitmapDrawable) {
            icon = new BitmapDrawable(getResources(), ((BitmapDrawable) icon).getBitmap());
        } else if (icon instanceof CachedBitmapDrawable) {
            icon = new BitmapDrawable(getResources(), ((CachedBitmapDrawable) icon).getBitmap());
        }
        // Checked after wrapping, on the drawable that is actually shown.
        iconStateful = icon.isStateful();

        if (iconOnly) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        iconView.setImageDrawable(icon);
    }

    public void setIconBackground(int resId) {
        iconView.setBackgroundResource(resId);
    }

    public void setIconColorFilter(ColorFilter colorFilter) {
        iconView.setColorFilter(colorFilter);
    }

    public void setIconScaleType(ImageView.ScaleType scaleType) {
        iconView.setScaleType(scaleType);
    }

    public void setIconSize(int iconSize) {
        // Only edits the existing layout params, without calling setLayoutParams, so the size
        // applies on the next layout pass.
        iconView.getLayoutParams().width = iconSize;
        iconView.getLayoutParams().height = iconSize;
    }

    public void setIndicatorOnBackground(boolean indicatorOnBackground) {
        // Recomputes when the side changes or the padding is still 0: 2dp on the background, 5dp
        // otherwise.
        if (this.indicatorOnBackground != indicatorOnBackground || indicatorPadding == 0) {
            this.indicatorOnBackground = indicatorOnBackground;

            if (indicatorOnBackground) {
                indicatorPadding = DensityUtils.dpToPx(getContext(), 2.0F);
            } else {
                indicatorPadding = DensityUtils.dpToPx(getContext(), 5.0F);
            }
        }
    }

    public void setLines(int line) {
        // Any value of 1 or less, including 0 or a negative number, gives a single line.
        if (line > 1) {
            textView.setSingleLine(false);
            textView.setLines(line);
        } else {
            textView.setSingleLine();
        }
    }

    public void setPressingColorFilter(ColorFilter pressingColorFilter) {
        this.pressingColorFilter = pressingColorFilter;
    }

    public void setPressingColorFilterEnabled(boolean pressingColorFilterEnabled) {
        // Turning this on disables scale mode; turning it off leaves scale mode as it was.
        this.pressingColorFilterEnabled = pressingColorFilterEnabled;
        if (this.pressingColorFilterEnabled) {
            this.pressingScaleAnimationEnabled = false;
        }
    }

    public void setPressingScaleAnimationEnable(boolean pressingScaleAnimationEnabled) {
        this.pressingScaleAnimationEnabled = pressingScaleAnimationEnabled;
        if (pressingScaleAnimationEnabled) {
            pressingColorFilterEnabled = false;
        }
    }

    public void setText(int textRes) {
        // Resource id 0 gives an empty label instead of a lookup, which would throw
        // Resources.NotFoundException.
        if (textRes == 0) {
            textView.setText("");
        } else {
            textView.setText(textRes);
        }
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextEllipsize(TextUtils.TruncateAt ellipsize) {
        if (textView != null) {
            textView.setEllipsize(ellipsize);
        }
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }
}
