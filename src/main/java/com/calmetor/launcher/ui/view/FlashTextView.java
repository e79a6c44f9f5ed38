/*
 * Draws a text view with a light band that sweeps across its glyphs. Each frame renders into an
 * offscreen layer: the text is drawn first, then a gradient rectangle is blended on with SRC_IN so
 * the gradient shows only where text pixels are. onSizeChanged builds the gradient and rectangle
 * from the view width. run shifts the rectangle by one step per posted frame and restarts after a
 * pause. start, stop and window attach and detach decide whether run keeps reposting.
 */
package com.calmetor.launcher.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import unnamed.Styleables;

public class FlashTextView extends TextView implements Runnable {

    private Paint shimmerPaint;
    /**
     * Both distances are converted from dp at construction: the step moved per frame here, and the
     * width of the highlight band below.
     */
    private int step = dipToPixels(getContext(), 1);
    private int translateX;
    private int gradientWidth = dipToPixels(getContext(), 70);
    private boolean animating;
    private Rect clipRect = new Rect();
    private int shimmerColor;

    public FlashTextView(Context context) {
        this(context, null);
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashTextView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        // A software layer makes the saveLayer and SRC_IN blend in onDraw go through the software
        // renderer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shimmerColor = readShimmerColor(context, attrs, defStyle);
    }

    /**
     * Converts density-independent pixels to device pixels.
     *
     * @return the pixels value
     */
    public static int dipToPixels(Context context, float dp) {
        return dipToPixelsScaled(context, dp, false);
    }

    /**
     * Converts density-independent pixels to device pixels.
     *
     * @param keepInSp when set to <code>true</code> on a medium-density device, scales by screen size
     *                 instead of display density.
     * @return the pixels value
     */
    public static int dipToPixelsScaled(Context context, float dp, boolean keepInSp) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // With keepInSp on a device whose density is the default, the value scales by screen size
        // instead: xlarge doubles it, large multiplies it by 1.5, and smaller sizes keep it as is.
        if (keepInSp && DisplayMetrics.DENSITY_DEVICE == DisplayMetrics.DENSITY_DEFAULT) {
            int size = context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;

            if (size >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return (int) (dp * 2 + 0.5f);
            } else if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return (int) (dp * 1.5f + 0.5f);
            }
            return (int) (dp + 0.5f);
        }
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, so 1dp at
        // density 1.5 gives 2.0 and thus 2 pixels.
        return (int) (dp * scale + 0.5f);
    }

    private int readShimmerColor(Context context, AttributeSet attrs,
                                 int defStyle) {
        // White is used when the attribute is absent or when reading it throws.
        int shimmerColor = Color.WHITE;
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.FlashTextView,
                    defStyle, 0);
            shimmerColor = a.getColor(0, shimmerColor);
            a.recycle();
        } catch (Exception e) {
            shimmerColor = Color.WHITE;
        }
        return shimmerColor;
    }

    /**
     * Start the shimmer animation.
     */
    public void start() {
        // Removing pending callbacks first keeps at most one animation loop queued.
        removeCallbacks(this);
        animating = true;
        post(this);
    }

    /**
     * Stop the shimmer animation.
     */
    public void stop() {
        animating = false;
        removeCallbacks(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching always restarts the sweep after 100 ms, whatever start or stop calls came
        // before.
        animating = true;
        translateX = -gradientWidth;
        postDelayed(this, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.onDraw(canvas);
        // now paint on the text with the mask applied
        canvas.translate(translateX, 0);
        canvas.drawRect(clipRect, shimmerPaint);
        canvas.translate(-translateX, 0);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Make mask paint
        final int fg = shimmerColor;
        // The base color is the shimmer color at alpha 89 of 255, so the text stays partly visible
        // outside the band.
        int bg = Color.argb(89, Color.red(fg), Color.green(fg), Color.blue(fg));

        // Gradient stops across a width of 2w+g: base color until a, a ramp up over w1, full color
        // for w1/2, a ramp down over w1, then base to the end. With w 200 and g 70 the total is
        // 470, a is about 0.426 and w1 about 0.060, so full color lies between about 0.485 and
        // 0.515.
        float a = getWidth() / (getWidth() * 2f + gradientWidth);
        float w1 = gradientWidth * 0.4f / (getWidth() * 2f + gradientWidth);

        shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        shimmerPaint.setStyle(Paint.Style.FILL);
        shimmerPaint.setShader(new LinearGradient(0, 0, getWidth() * 2 + gradientWidth, 0,
                new int[]{bg, bg, fg, fg, bg, bg}, new float[]{0, a, a + w1, a + w1 + w1 / 2,
                a + w1 + w1 / 2 + w1, 1}, Shader.TileMode.CLAMP));
        shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The rectangle's height is fixed at 30dp whatever the view height is.
        clipRect.set(0, 0, getWidth() * 2 + gradientWidth, dipToPixels(getContext(), 30));
        // At this offset the full-color band starts 0.6g left of the view, and by offset 0 it has
        // moved past the right edge.
        translateX = -getWidth() - gradientWidth;
    }

    /**
     * Each frame redraws, moves the band one step right and reposts at once. When the offset
     * reaches 0 it resets and waits 400 ms, and removeCallbacks keeps only one run pending.
     */
    public void run() {
        if (!animating) {
            return;
        }

        invalidate();
        translateX += step;
        removeCallbacks(this);
        if (translateX < 0) {
            post(this);
        } else {
            translateX = -getWidth() - gradientWidth;
            postDelayed(this, 400);
        }
    }
}
