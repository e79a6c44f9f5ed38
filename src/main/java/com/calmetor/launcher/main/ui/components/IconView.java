package com.calmetor.launcher.main.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.AnimFlags;
import unnamed.AppContext;
import unnamed.ClickCallback;
import unnamed.DensityUtils;
import unnamed.DropTarget;
import unnamed.IconRenderer;
import unnamed.PressScaleAnimation;
import unnamed.TipStyle;
import unnamed.ValueSource;

/**
 * A launcher icon: the icon drawn centred at the top, the label below it (TextView), and on top
 * the badge (a count or a text such as "!") and a tip (TipStyle). Subclasses pick
 * what is drawn in the icon area (drawContent) and which decorations apply (hooks). The badge
 * value is this view's ValueSource value.
 */
public class IconView extends TextView implements DropTarget, ValueSource {
    /** Press feedback on icons; also asked by views that mimic icons (TaskManagerView). */
    public static boolean pressFeedbackEnabled = true;

    /** The darkening of a pressed icon. */
    private static final LightingColorFilter PRESSED_FILTER = new LightingColorFilter(0xFFAAAAAA, 0);

    protected Drawable icon;
    protected int iconSize;
    /** Top-left of the icon area, set by prepareDrawing. */
    protected int iconOffsetX;
    protected int iconOffsetY;
    protected final Rect scratchRect = new Rect();

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF scratchRectF = new RectF();
    private final int iconPadding;

    private Object badge;
    private CharSequence title;
    private TipStyle tip;
    private boolean highlighted;
    private boolean showImageOnly;
    private boolean touchEnabled = true;
    private boolean pressAnimation;
    private boolean pressedShown;
    private boolean fixedTextSize;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = AppContext.getAppIconSize(context);
        iconPadding = DensityUtils.dpToPx(context, 4f);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, IconRenderer.getTextSize(context));
        applyStyle(IconRenderer.getTextMaxLines(context));
        applyTheme(AnimFlags.currentStyle);

        badgePaint.setColor(0xFFF0302A);
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setTextSize(DensityUtils.dpToPx(context, 11f));
        badgeTextPaint.setFakeBoldText(true);
        highlightPaint.setColor(0x66FFFFFF);
    }

    /** Draws the icon area; by default the icon itself. */
    protected void drawContent(Canvas canvas) {
        drawIcon(canvas);
    }

    /** Drawn last, over icon, label and badge. */
    protected void drawOverlay(Canvas canvas) {
    }

    /** Whether the view shows the highlight of a drop target (setAccepting, setHighlighted). */
    public boolean isSelectable() {
        return false;
    }

    protected boolean canShowBadge() {
        return false;
    }

    /** Whether a press shows feedback on the icon. */
    protected boolean isTouchable() {
        return false;
    }

    /** Regular app icons take the label style from the icon settings (size, lines, colour). */
    protected boolean isRegularAppIcon() {
        return true;
    }

    /** A preview icon draws its icon as the background of what drawContent draws over it. */
    protected boolean isPreviewMode() {
        return false;
    }

    /** Badge, tip and label shadow. */
    protected boolean isDecorationEnabled() {
        return true;
    }

    /** Whether the view handles its own touches (a widget's content) rather than being an icon. */
    public boolean isInteractive() {
        return false;
    }

    /** Label lines: one, or up to maxLines. */
    protected void applyStyle(int maxLines) {
        if (maxLines > 1) {
            setSingleLine(false);
            setMaxLines(maxLines);
        } else {
            setSingleLine(true);
        }
    }

    public void setIcon(Drawable drawable) {
        icon = drawable;
        iconSize = AppContext.getAppIconSize(getContext());
        requestLayout();
        invalidate();
    }

    public void setIcon(Bitmap bitmap) {
        setIcon(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Computes the icon area's top-left: centred horizontally, below the top padding. It includes
     * the scroll, which a centred single-line label gives the TextView.
     */
    public void prepareDrawing() {
        iconOffsetX = getScrollX() + (getWidth() - iconSize) / 2;
        iconOffsetY = getScrollY() + getPaddingTop();
    }

    public void drawIcon(Canvas canvas) {
        if (icon == null) {
            return;
        }
        icon.setBounds(iconOffsetX, iconOffsetY, iconOffsetX + iconSize, iconOffsetY + iconSize);
        final boolean pressed = pressedShown && !pressAnimation;
        if (pressed) {
            icon.setColorFilter(PRESSED_FILTER);
        }
        icon.draw(canvas);
        if (pressed) {
            icon.setColorFilter(null);
        }
    }

    /**
     * Remembers the last label set other than null or empty, so a label hidden with setText(null)
     * can be shown again (getTitleText).
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            title = text;
        }
        super.setText(text, type);
    }

    /** The label, also while it is hidden. */
    public CharSequence getTitleText() {
        return title;
    }

    public void setShowImageOnly(boolean showImageOnly) {
        this.showImageOnly = showImageOnly;
        invalidate();
    }

    /**
     * Sets the label size; with fixed set the size stays when the icon settings are applied
     * again (a preview of a chosen size).
     */
    public void setTextSize(int unit, float size, boolean fixed) {
        setTextSize(unit, size);
        fixedTextSize = fixed;
    }

    /** Applies the wallpaper text style: null means the colour from the icon settings. */
    public void applyTheme(ClickCallback style) {
        final Context context = getContext();
        final int color = style == null ? IconRenderer.getTextColor(context) : style.getTextColor();
        setTextColor(color);
        // Light labels get a shadow so they stay readable on bright parts of the wallpaper.
        if (isDecorationEnabled() && isLightColor(color)) {
            setShadowLayer(DensityUtils.dpToPx(context, 2f), 0f, 1f, 0x99000000);
        } else {
            setShadowLayer(0f, 0f, 0f, 0);
        }
        if (isRegularAppIcon() && !fixedTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, IconRenderer.getTextSize(context));
        }
        invalidate();
    }

    private static boolean isLightColor(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 160;
    }

    /** The label starts below the icon. */
    @Override
    public int getCompoundPaddingTop() {
        return super.getCompoundPaddingTop() + iconSize + iconPadding;
    }

    @Override
    public Object getValue() {
        return badge;
    }

    /** A count above 0 or a non-empty text shows as the badge; anything else removes it. */
    @Override
    public void setValue(Object value) {
        badge = value;
        invalidate();
    }

    @Override
    public boolean isReady() {
        return getWidth() > 0 && getHeight() > 0;
    }

    /** The text the badge shows, or null when there is none. Counts over 99 show as "99+". */
    String getBadgeText() {
        if (badge instanceof Integer) {
            final int count = (Integer) badge;
            if (count <= 0) {
                return null;
            }
            return count > 99 ? "99+" : String.valueOf(count);
        }
        if (badge != null) {
            final String text = badge.toString();
            return text.length() == 0 ? null : text;
        }
        return null;
    }

    private void drawBadge(Canvas canvas, String text) {
        final float textWidth = badgeTextPaint.measureText(text);
        final Paint.FontMetrics fm = badgeTextPaint.getFontMetrics();
        final float height = (fm.descent - fm.ascent) + iconPadding;
        final float width = Math.max(height, textWidth + iconPadding * 2);
        final float right = Math.min(getScrollX() + getWidth(), iconOffsetX + iconSize + width / 3f);
        final float top = Math.max(getScrollY(), iconOffsetY - height / 3f);
        scratchRectF.set(right - width, top, right, top + height);
        canvas.drawRoundRect(scratchRectF, height / 2f, height / 2f, badgePaint);
        canvas.drawText(text, scratchRectF.centerX(), scratchRectF.centerY() - (fm.ascent + fm.descent) / 2f,
                badgeTextPaint);
    }

    public void showTip(TipStyle style, boolean animate) {
        if (tip != style) {
            tip = style;
            if (animate) {
                startAnimation(PressScaleAnimation.get(false));
            }
            invalidate();
        }
    }

    public void clearTip(boolean animate) {
        if (tip != null) {
            tip = null;
            invalidate();
        }
    }

    /** The drop-target highlight of an icon the drag hovers over (DropTarget). */
    @Override
    public void setAccepting(boolean accepting) {
        setHighlighted(accepting);
    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            invalidate();
        }
    }

    /** Back to the resting look: no highlight, no press, label shown. */
    public void resetState() {
        highlighted = false;
        pressedShown = false;
        showImageOnly = false;
        clearAnimation();
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** A press shrinks the icon (PressScaleAnimation) instead of darkening it. */
    public void setEnableIconPressAnimation(boolean enabled) {
        pressAnimation = enabled;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final boolean pressed = isPressed() && touchEnabled && pressFeedbackEnabled
                && (isTouchable() || pressAnimation);
        if (pressed != pressedShown) {
            pressedShown = pressed;
            if (pressAnimation) {
                clearAnimation();
                startAnimation(PressScaleAnimation.get(pressed));
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        prepareDrawing();
        if (highlighted && isSelectable()) {
            final float grow = iconSize * 0.1f;
            scratchRectF.set(iconOffsetX - grow, iconOffsetY - grow, iconOffsetX + iconSize + grow,
                    iconOffsetY + iconSize + grow);
            canvas.drawRoundRect(scratchRectF, grow * 2, grow * 2, highlightPaint);
        }
        if (isPreviewMode()) {
            drawIcon(canvas);
        }
        drawContent(canvas);
        if (!showImageOnly) {
            super.onDraw(canvas);
        }
        if (isDecorationEnabled()) {
            if (tip != null) {
                final Drawable d = tip.getDrawable(getContext());
                if (d != null) {
                    final int left = iconOffsetX + iconSize - d.getIntrinsicWidth() / 2 + tip.getOffsetX();
                    final int top = iconOffsetY - d.getIntrinsicHeight() / 2 + tip.getOffsetY();
                    d.setBounds(left, top, left + d.getIntrinsicWidth(), top + d.getIntrinsicHeight());
                    d.draw(canvas);
                }
            }
            final String badgeText = canShowBadge() ? getBadgeText() : null;
            if (badgeText != null) {
                drawBadge(canvas, badgeText);
            }
        }
        drawOverlay(canvas);
    }
}
