/*
 * Fills the top strip of the screen with a circle centred on its top edge, whose radius and colour
 * animate as a count runs between 100 and 0. setAnimationStart(true) makes each draw step count
 * down, and false steps it back up. draw calls advance, which changes count, recomputes progress
 * and invalidates, so frames continue until count rests at 100 and animation is off. The three
 * positioning methods move the circle's centre and its inner and outer radii, and with
 * changeOperation on, a rest at 100 is reported to the AnimationCallback.
 */
package com.calmetor.launcher.ui.components.deletezone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calmetor.launcher.R;

import unnamed.AnimationCallback;
import unnamed.DensityUtils;
import unnamed.ScreenMetrics;

/**
 * Animated view that shows a circular reveal/hide effect
 * Used in the uninstall/delete zone
 */
public class LineView extends View {
    private boolean animationStart;
    private int count = 100; // animation progress (0-100)
    /**
     * Below this value count moves by 1 per frame, otherwise by 3.
     */
    private int switchThreshold = 20; // threshold for switching animation phases

    private int viewWidth; // screen width
    private float progress; // current animation progress
    private float radius; // full height of the zone
    private float barHeight; // height of the bar

    private boolean changeOperation = false;
    /**
     * Serves both as the alpha of the resting circle and as the floor of the animated alpha.
     */
    private int minAlpha = 51;
    // color values for the gradient
    private int maxBlue = 43;
    private int maxGreen = 178;
    private int maxRed = 199;
    private int blueChannel;
    private int greenChannel;
    private int redChannel;
    private RectF bounds = new RectF();
    private Paint paint = new Paint();
    private float centerX;
    private float centerY;
    private float innerRadius; // circle radius at progress 0
    private float outerRadius; // circle radius at progress 1
    private float offsetY = 0.0f;
    /**
     * Extra radius added when progress dips below zero, up to half of this at count 0.
     */
    private float maxOffsetY = DensityUtils.dpToPx(mContext, 10.0f);
    private float currentRadius;
    private int color;
    private AnimationCallback callBack;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        color = Color.argb(minAlpha, 0, 0, 0);
        paint.setColor(color);
        initGeometry();
    }

    private void initGeometry() {
        viewWidth = ScreenMetrics.getScreenWidth(mContext);
        radius = mContext.getResources().getDimensionPixelSize(R.dimen.af);
        barHeight = mContext.getResources().getDimensionPixelSize(R.dimen.af) - mContext.getResources().getDimensionPixelSize(R.dimen.ag);
        centerY = 0.0f;
        centerX = viewWidth / 2.0f;
        // With centerY at 0 this is radius * √2. Example: width 1080 and radius 200 give an inner
        // radius of about 282.8 and an outer radius of sqrt(540² + 200²) ≈ 575.9.
        innerRadius = (float) ((Math.abs(centerY) + radius) * 1.0f / Math.cos(0.7853981633974483d));
        outerRadius = (float) Math.sqrt(Math.pow(viewWidth / 2.0f, 2.0d) + Math.pow(Math.abs(centerY) + radius, 2.0d));
        // Clipping to this rect in draw confines the circle to a bar of height af minus ag.
        bounds.set(0.0f, 0.0f, viewWidth, barHeight);
    }

    /**
     * Advance the animation state
     */
    public void advance() {
        // From 100, counting down goes 100, 97, ... 22, 19, then by 1 to 0, so it stops exactly at
        // 0.
        if (animationStart && count > 0) {
            if (count < switchThreshold) {
                count--;
            } else {
                count -= 3;
            }
        } else if (!animationStart && count < 100) {
            if (count < switchThreshold) {
                count++;
            } else {
                count += 3;
            }
        }
        
        // calculate progress using cosine easing
        progress = (float) (0.5d + (Math.cos((3.141592653589793d * ((count * 1.0f / 100.0f) + 1.0f)) / 2.0d))) * 1.5f - 0.5f;
        if (progress >= 1.0f) {
            progress = 1.0f;
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.clipRect(bounds);
        
        // At count 90 progress is already about 0.96, so the colour is close to this static one
        // when the switch happens.
        if (count >= 90.0f) {
            // static background (showing the circle reveal)
            paint.setColor(Color.argb(minAlpha, 0, 0, 0));
            canvas.drawCircle(centerX, centerY, outerRadius, paint);
        } else if (count >= 0) {
            // animating state
            if (progress <= 0.0f) {
                // offsetY is only updated while progress is at or below zero; at count 0 it
                // becomes half of maxOffsetY.
                offsetY = (-progress) * maxOffsetY;
            }
            if (progress <= 0.0f) {
                progress = 0.0f;
            }
            
            // calculate alpha
            redChannel = (int) ((1.0f - progress) * 255.0f);
            if (redChannel < minAlpha) {
                redChannel = minAlpha;
            } else if (redChannel > maxRed) {
                redChannel = maxRed;
            }
            
            // calculate red
            greenChannel = (int) ((1.0f - progress) * 255.0f);
            if (greenChannel > maxGreen) {
                greenChannel = maxGreen;
            } else if (greenChannel < 0) {
                greenChannel = 0;
            }
            
            // calculate blue
            blueChannel = (int) ((1.0f - this.progress) * 255.0f);
            if (blueChannel > maxBlue) {
                blueChannel = maxBlue;
            } else if (blueChannel < 0) {
                blueChannel = 0;
            }
            
            // Arguments are alpha, red, green, blue: progress 0 gives (199, 178, 0, 43), and
            // progress 1 gives (51, 0, 0, 0), matching the static colour.
            color = Color.argb(redChannel, greenChannel, 0, blueChannel);
            paint.setColor(color);
            
            // interpolate radius based on progress
            currentRadius = (outerRadius - innerRadius) * progress + innerRadius;
            canvas.drawCircle(centerX, centerY, currentRadius + offsetY, paint);
        }
        
        if (animationStart || count < 100) {
            advance();
        } else if (!animationStart && count >= 100 && changeOperation) {
            callBack.onAnimationFinished();
        }
    }

    public void setAnimationStart(boolean start) {
        this.animationStart = start;
        invalidate();
    }

    public void setCallBack(AnimationCallback callback) {
        this.callBack = callback;
    }

    public void setChangeOperation(boolean change) {
        this.changeOperation = change;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    /**
     * Reset to default position
     */
    public void setDefault() {
        // Restores the centre and radii that initGeometry computes.
        centerX = viewWidth / 2.0f;
        innerRadius = (float) ((Math.abs(centerY) + radius) * 1.0f / Math.cos(0.7853981633974483d));
        outerRadius = (float) Math.sqrt(Math.pow(viewWidth / 2.0f, 2.0d) + Math.pow(Math.abs(centerY) + radius, 2.0d));
    }

    /**
     * Set position for hidden operation (left side)
     */
    public void setHiddenOperation() {
        // The centre moves to a quarter of the width; the inner radius is two thirds of the
        // default and the outer radius is 1.5 times the full-width diagonal.
        centerX = viewWidth / 4.0f;
        innerRadius = ((float) ((Math.abs(centerY) + radius) * 1.0f / Math.cos(0.7853981633974483d))) * 2.0f / 3.0f;
        outerRadius = (((float) Math.sqrt(Math.pow(viewWidth, 2.0d) + Math.pow(Math.abs(centerY) + radius, 2.0d))) / 2.0f) * 3.0f;
    }

    /**
     * Set position for uninstall operation (right side)
     */
    public void setUninstallOperation() {
        // viewWidth / 2 is integer division here, so an odd width is rounded down before squaring.
        centerX = (viewWidth * 3) / 4.0f;
        innerRadius = ((float) ((Math.abs(centerY) + radius) * 1.0f / Math.cos(0.7853981633974483d))) * 2.0f / 3.0f;
        outerRadius = (((float) Math.sqrt(Math.pow(viewWidth / 2, 2.0d) + Math.pow(Math.abs(centerY) + radius, 2.0d))) / 2.0f) * 3.0f;
    }
}
