/*
 * Draws a small white icon, a filled oval with a ring cut out of it, and animates a diagonal slash
 * across it as an integer count moves between 100 and 0. Callers drive it through
 * setAnimationStart: true makes count fall toward 0, and false makes it climb back toward 100.
 * Each onDraw picks one of three looks by comparing count with fullThreshold and midThreshold,
 * then calls updateAnimation. That call steps count, recomputes easedProgress and invalidates, so
 * the view keeps redrawing itself frame by frame while it animates or sits below 100.
 */
package com.calmetor.launcher.ui.components.deletezone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calmetor.launcher.R;

import unnamed.DensityUtils;
import unnamed.LoadingIndicator;

public class HiddenView extends View implements LoadingIndicator {
    private Paint slashPaint;
    private Paint fillPaint;
    private Paint maskPaint;

    private PorterDuffXfermode dstInMode = null;
    private PorterDuffXfermode clearMode = null;
    
    private boolean animationStart;
    
    /**
     * Starts at 100, the plain icon; updateAnimation floors it at 0, and setCount may store any
     * value, which onDraw then sorts against the two thresholds.
     */
    private int count = 100; // animation progress (0-100)
    
    /**
     * At or above 99 only the icon is drawn; from 80 up to 98 the slash and the gap under it
     * cross-fade; below 80 the slash length follows easedProgress.
     */
    private int fullThreshold = 99;
    
    private int midThreshold = 80;
    
    /**
     * Ranges from -0.2 at count 0 up to 1.0, and is capped at 1.0.
     */
    private float easedProgress; // current eased position
    private float layerHeight; // height of the drawing layer
    
    private RectF circleBounds; // bounds of the filled oval

    // icon geometry parameters
    private float topOffset = DensityUtils.dpToPx(mContext, 15.0f);
    private float leftOffset = DensityUtils.dpToPx(mContext, 4.0f);
    private float centerOffsetY = DensityUtils.dpToPx(mContext, 7.0f);
    private float boxWidth = DensityUtils.dpToPx(mContext, 21.0f);
    private float gapY = DensityUtils.dpToPx(mContext, 2.0f);
    private float gapX = DensityUtils.dpToPx(mContext, 3.0f);
    private float circleRadius = DensityUtils.dpToPx(mContext, 5.0f);
    private float layerWidth = DensityUtils.dpToPx(mContext, 28.5f);
    private float strokeWidth = DensityUtils.dpToPx(mContext, 6.0f);
    private float slashStrokeWidth = DensityUtils.dpToPx(mContext, 1.5f);
    private float circleStrokeWidth = DensityUtils.dpToPx(mContext, 2.0f);

    @Override
    public float getContentWidth() {
        return this.layerWidth;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    public void setAnimationStart(boolean start) {
        this.animationStart = start;
        invalidate();
    }

    public HiddenView(Context context) {
        super(context);
        initPaints();
    }

    public HiddenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Draw the icon when fully visible (not hidden)
     */
    private void drawFullIcon(Canvas canvas) {
        // Drawing into an offscreen layer the size of the icon keeps the CLEAR ring and the DST_IN
        // line from erasing whatever lies behind the view.
        canvas.saveLayer(0.0f, 0.0f, layerWidth, layerHeight, null, 31);
        // draw filled oval as background
        canvas.drawArc(circleBounds, 0.0f, 360.0f, true, fillPaint);
        
        // punch a ring out of the oval
        fillPaint.setXfermode(clearMode);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(circleStrokeWidth);
        canvas.drawCircle(leftOffset + (boxWidth / 2.0f), topOffset + centerOffsetY, circleRadius, fillPaint);
        
        // Only the transfer mode is reset; style and stroke width stay changed, which is why
        // onDraw sets FILL again before each frame.
        fillPaint.setXfermode(null);
        canvas.restore();
    }

    /**
     * Draw the icon in partially hidden state (with line)
     */
    private void drawPartialIcon(Canvas canvas) {
        canvas.saveLayer(0.0f, 0.0f, layerWidth, layerHeight, null, 31);
        // background oval
        canvas.drawArc(circleBounds, 0.0f, 360.0f, true, fillPaint);
        
        // hollow inner circle
        fillPaint.setXfermode(clearMode);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(circleStrokeWidth);
        canvas.drawCircle(leftOffset + (boxWidth / 2.0f), topOffset + centerOffsetY, circleRadius, fillPaint);
        
        fillPaint.setStrokeWidth(strokeWidth);
        
        // fade line alpha based on progress
        if (count >= fullThreshold) {
            maskPaint.setAlpha(255);
        } else if (count < fullThreshold && count >= midThreshold) {
            // Linear fade across the band, e.g. count 90 gives (90 - 80) / (99 - 80) * 255 ≈ 134.
            maskPaint.setAlpha((int) ((1.0f * (count - midThreshold) / (fullThreshold - midThreshold)) * 255.0f));
        } else if (count < midThreshold && count >= 0) {
            maskPaint.setAlpha(0);
        }
        
        // With the DST_IN mode set on maskPaint, this stroke scales the oval already in the layer
        // by the paint's alpha: 255 leaves it whole, 0 cuts a transparent strip along the slash
        // from the box's lower-left to its upper-right corner.
        canvas.drawLine(leftOffset, topOffset + centerOffsetY + centerOffsetY, leftOffset + boxWidth, topOffset, maskPaint);
        
        fillPaint.setXfermode(null);
        canvas.restore();
    }

    public void initPaints() {
        try {
            dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        } catch (Throwable e) {
            // ignore
        }
        
        // Used as the height of the offscreen layer in both draw helpers.
        layerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.af);
        
        fillPaint = new Paint();
        fillPaint.setColor(-1);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        
        slashPaint = new Paint();
        slashPaint.setColor(-1);
        slashPaint.setAntiAlias(true);
        slashPaint.setStyle(Paint.Style.STROKE);
        slashPaint.setStrokeWidth(slashStrokeWidth);
        slashPaint.setStrokeCap(Paint.Cap.ROUND);
        
        maskPaint = new Paint();
        maskPaint.setColor(-1);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(strokeWidth);
        // This mode is what makes drawPartialIcon's line remove pixels instead of painting them.
        maskPaint.setXfermode(dstInMode);
        
        // Box of boxWidth by twice centerOffsetY, i.e. 4dp to 25dp across and 15dp to 29dp down;
        // the ring and the slash are placed from these same offsets.
        circleBounds = new RectF(leftOffset, topOffset, leftOffset + boxWidth, topOffset + centerOffsetY + centerOffsetY);
    }

    public void updateAnimation() {
        // Counting down moves by 3 above 80 and by 2 below it; counting up moves by 2 below 80.
        if (this.animationStart && this.count > 0) {
            if (this.count < midThreshold) {
                this.count -= 2;
            } else {
                this.count -= 3;
            }
        } else if (!this.animationStart && this.count < 100) {
            if (this.count < midThreshold) {
                this.count += 2;
            } else {
                // Between 81 and 98 the climb slows to 1 per frame, stretching the fade; at
                // exactly 80, or at 99 and above, it moves by 3.
                if (!this.animationStart && this.count < fullThreshold && this.count > midThreshold) {
                    this.count += 1;
                } else {
                    this.count += 3;
                }
            }
        }
        
        // Only the floor is clamped; an upward step such as 99 + 3 lands at 102, which onDraw
        // still treats as the full icon.
        if (this.count < 0) {
            this.count = 0;
        }
        
        // Maps count over 0..80 onto half a cosine period, then widens the range: count 0 gives
        // -0.2, count 40 gives 0.4, count 80 gives 1.0.
        this.easedProgress = (float) (0.5d + (Math.cos((3.141592653589793d * (1.0f + (((100.0f / midThreshold) * this.count) * 1.0f / 100.0f))) / 2.0d))) * 1.2f - 0.2f;
        if (this.easedProgress >= 1.0f) {
            this.easedProgress = 1.0f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The helpers leave fillPaint in STROKE style, so the oval must be reset to FILL before it
        // is drawn again.
        fillPaint.setStyle(Paint.Style.FILL);
        
        if (count >= fullThreshold) {
            // fully visible - just show icon
            drawFullIcon(canvas);
        } else if (count < fullThreshold && count >= midThreshold) {
            // partially visible (line fading in)
            drawPartialIcon(canvas);
            // Fades opposite to the gap's alpha, e.g. count 90 gives (99 - 90) / 19 * 255 ≈ 120.
            slashPaint.setAlpha((int) ((1.0f * (fullThreshold - count) / (fullThreshold - midThreshold)) * 255.0f));
            // Extends the slash past the oval box by gapX and gapY at each end.
            canvas.drawLine(leftOffset - gapX, topOffset + centerOffsetY + centerOffsetY + gapY, leftOffset + boxWidth + gapX, topOffset - gapY, slashPaint);
        } else if (count < midThreshold && count >= 0) {
            // line moving with the eased progress
            drawPartialIcon(canvas);
            slashPaint.setAlpha(255);
            // Each end moves inward by up to 1.5 gaps: easedProgress 1 gives 0, and 0 gives 1.5 *
            // gapX.
            float dx = (1.0f - easedProgress) * gapX * 1.5f;
            float dy = (1.0f - easedProgress) * gapY * 1.5f;
            // For negative values the inset shrinks again instead of growing, e.g. -0.2 gives 0.8
            // * 1.5 * gapX.
            if (easedProgress < 0.0f) {
                dx = (easedProgress + 1.0f) * gapX * 1.5f;
                dy = (easedProgress + 1.0f) * gapY * 1.5f;
            }
            canvas.drawLine((leftOffset - gapX) + dx, (topOffset + centerOffsetY + centerOffsetY + gapY) - dy, (leftOffset + boxWidth + gapX) - dx, (topOffset - gapY) + dy, slashPaint);
        }
        
        // The redraw loop runs through updateAnimation's invalidate; it stops only when animation
        // is off and count has reached 100.
        if (this.animationStart || count < 100) {
            updateAnimation();
        }
        super.onDraw(canvas);
    }
}
