/*
 * Loading indicator drawn from a count that advance moves toward 0 while the animation is started
 * and back toward 100 when it is stopped. Above 70 it shows a box outline holding four small
 * squares. At 70 and below, a strip of the top edge is cleared, the squares sway and rise out one
 * after another, and from 40 down an arrow fades in. onDraw calls advance, which invalidates, so
 * frames keep coming until a stopped animation climbs back to 100.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.calmetor.launcher.R;

public class CheckmarkLoadingView extends View implements LoadingIndicator {
    /**
     * Above this count the static box is drawn and the opening animation is drawn at or below it;
     * advance steps by 1 below this value plus 4 and by 4 above.
     */
    private int phaseLength = 70;
    /**
     * The arrow starts fading in once count drops to this value.
     */
    private int checkStart = 40;
    /**
     * Lead before phaseLength: the top-edge gap narrows over counts 65 to 70, and the squares
     * start rising only below 65.
     */
    private int checkSpan = 5;
    private float strokeWidth = DensityUtils.dpToPx(mContext, 1.5f);
    private float offsetX = DensityUtils.dpToPx(mContext, 1.5f);
    private float offsetY = DensityUtils.dpToPx(mContext, 12f);
    private float gap = DensityUtils.dpToPx(mContext, 2f);
    private int padding = DensityUtils.dpToPx(mContext, 4f);
    private float bounce = DensityUtils.dpToPx(mContext, 5f);
    private float amplitude = DensityUtils.dpToPx(mContext, 2f);
    private float width = DensityUtils.dpToPx(mContext, 26.5f);
    private float size = DensityUtils.dpToPx(mContext, 20f);
    private Paint strokePaint;
    private Paint fillPaint;
    private float height;
    private boolean animationStart;
    /**
     * Four bounce-sized squares laid out 2 by 2 inside the box, with gap between them; each array
     * holds left, top, right, bottom.
     */
    private float[] barsA = {padding + offsetX, padding + offsetY, padding + offsetX + bounce, padding + bounce + offsetY};
    private float[] barsB = {padding + offsetX + gap + bounce, padding + offsetY, padding + offsetX + gap + bounce + bounce, padding + bounce + offsetY};
    private float[] barsC = {padding + offsetX, padding + bounce + gap + offsetY, padding + offsetX + bounce, padding + bounce + gap + bounce + offsetY};
    private float[] barsD = {padding + offsetX + bounce + gap, padding + bounce + gap + offsetY, padding + offsetX + bounce + gap + bounce, padding + bounce + gap + bounce + offsetY};
    /**
     * 100 is the resting box; started animations walk it down toward 0 and stopped ones walk it
     * back up.
     */
    private int count = 100;
    private Path checkPath;
    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private RectF bounds;

    public CheckmarkLoadingView(Context context) {
        super(context);
        this.initPaints();
    }

    /**
     * Horizontal sway for squares 1 to 4, zero until the input reaches 1, 4, 7 or 10; squares 2
     * and 4 swing opposite to 1 and 3. For example, square 1 at input 10 gives sin(30/70 * 3π/2) ≈
     * 0.90 of amplitude to the right.
     */
    private float bounceOffset(float count, int bar) {
        float offset = 0f;
        switch (bar) {
            case 1:
                if (count >= 1f)
                    offset = (float) Math.sin(count * 3 / phaseLength * 3 * Math.PI / 2) * amplitude;
                break;
            case 2:
                if (count >= 4f)
                    offset = -(float) Math.sin((count * 3 - 5) / phaseLength * 3 * Math.PI / 2) * amplitude;
                break;
            case 3:
                if (count >= 7f)
                    offset = (float) Math.sin((count * 3 - 6) / phaseLength * 3 * Math.PI / 2) * amplitude;
                break;
            case 4:
                if (count >= 10f)
                    offset = -(float) Math.sin((count * 3 - 11) / phaseLength * 3 * Math.PI / 2) * amplitude;
                break;
        }
        return offset;
    }

    /**
     * Rises 1.8 dp per unit of input, so 10 gives about 18 dp; negative input gives 0, which keeps
     * a square in place until its turn.
     */
    private float scaleSpacing(int count) {
        return count >= 0 ? DensityUtils.dpToPx(mContext, count) * 1.8f : 0f;
    }

    public void initPaints() {
        this.height = mContext.getResources().getDimensionPixelSize(R.dimen.af);
        if (strokePaint == null) {
            strokePaint = new Paint();
        }
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(this.strokeWidth);
        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        bounds = new RectF(offsetX, offsetY, offsetX + size, offsetY + size);
        // Closed upward arrow in dp relative to the offsets: a head spanning x 5 to 15 at y 10
        // with its tip at (10, 5), over a stem from x 7.5 to 12.5 that runs down to y 15.
        checkPath = new Path();
        checkPath.moveTo(DensityUtils.dpToPx(mContext, 5f) + offsetX, offsetY + DensityUtils.dpToPx(mContext, 10));
        checkPath.lineTo(DensityUtils.dpToPx(mContext, 10f) + offsetX, offsetY + DensityUtils.dpToPx(mContext, 5));
        checkPath.lineTo(DensityUtils.dpToPx(mContext, 15f) + offsetX, offsetY + DensityUtils.dpToPx(mContext, 10));
        checkPath.lineTo(DensityUtils.dpToPx(mContext, 12.5f) + offsetX, offsetY + DensityUtils.dpToPx(mContext, 10));
        checkPath.lineTo(DensityUtils.dpToPx(mContext, 12.5f) + offsetX, offsetY + DensityUtils.dpToPx(mContext, 15));
        checkPath.lineTo(DensityUtils.dpToPx(mContext, 7.5f) + offsetX, offsetY + DensityUtils.dpToPx(mContext, 15));
        checkPath.lineTo(DensityUtils.dpToPx(mContext, 7.5f) + offsetX, offsetY + DensityUtils.dpToPx(mContext, 10));
        checkPath.lineTo(DensityUtils.dpToPx(mContext, 5f) + offsetX, offsetY + DensityUtils.dpToPx(mContext, 10));
    }

    /**
     * When started, count falls by 4 above 73 and by 1 below it (100, 96 … 76, 72, 71 …), so it
     * lands exactly on 0. When stopped, it climbs by 1 up to 74 and then by 4, ending at 102,
     * which still ends the loop because only count < 100 keeps stepping.
     */
    public void advance() {
        if (animationStart && count > 0) {
            if (count < phaseLength + 4) {
                count--;
            } else {
                count -= 4;
            }
        } else if (!animationStart && count < 100) {
            if (count < phaseLength + 4) {
                count++;
            } else {
                count += 4;
            }
        }
        invalidate();
    }

    @Override
    public float getContentWidth() {
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count > phaseLength) {
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(bounds, 2f, 2f, strokePaint);

            canvas.drawRect(barsA[0], barsA[1], barsA[2], barsA[3], fillPaint);
            canvas.drawRect(barsB[0], barsB[1], barsB[2], barsB[3], fillPaint);
            canvas.drawRect(barsC[0], barsC[1], barsC[2], barsC[3], fillPaint);
            canvas.drawRect(barsD[0], barsD[1], barsD[2], barsD[3], fillPaint);
        } else if (count <= phaseLength + 4 && count >= 0) {
            // A separate layer lets the CLEAR strip below erase only the outline and not what is
            // already on the canvas.
            canvas.saveLayer(0f, 0f, width, height, null, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG
            );

            canvas.drawRoundRect(bounds, 2f, 2f, strokePaint);
            fillPaint.setXfermode(clearMode);
            // With d = count - 65, the cleared strip spans 5 + d to 15 - d dp. At 65 the top edge
            // opens 10 dp wide, and at 70 the gap has closed.
            if (count >= phaseLength - checkSpan) {
                canvas.drawRect(offsetX + DensityUtils.dpToPx(mContext, 10 - (5 - (count - (phaseLength - checkSpan)))), 0f, offsetX + DensityUtils.dpToPx(mContext, 5 - (count - (phaseLength - checkSpan)) + 10), DensityUtils.dpToPx(mContext, 25f), fillPaint);
            } else {
                canvas.drawRect(offsetX + DensityUtils.dpToPx(mContext, 5), 0f, offsetX + DensityUtils.dpToPx(mContext, 15), DensityUtils.dpToPx(mContext, 25f), fillPaint);
            }

            // CLEAR must be removed before the squares and arrow use this paint; restore then
            // composites the opened outline onto the canvas.
            fillPaint.setXfermode(null);
            canvas.restore();
            // The arrow step lowers this paint's alpha, so it is raised back to 255 here and the
            // squares always draw opaque.
            fillPaint.setAlpha(255);

            // Each square shifts by its sway and rises by scaleSpacing of 65 - count less a lag of
            // 0, 5, 6 or 11, so square A leaves at count 64 and square D only at 54.
            canvas.drawRect(barsA[0] + bounceOffset(phaseLength - checkSpan - count, 1), barsA[1] - scaleSpacing(phaseLength - checkSpan - count), barsA[2] + bounceOffset(phaseLength - checkSpan - count, 1), barsA[3] - scaleSpacing(phaseLength - checkSpan - count), fillPaint);
            canvas.drawRect(barsB[0] + bounceOffset(phaseLength - checkSpan - count, 2), barsB[1] - scaleSpacing(phaseLength - checkSpan - count - 5), barsB[2] + bounceOffset(phaseLength - checkSpan - count, 2), barsB[3] - scaleSpacing(phaseLength - checkSpan - count - 5), fillPaint);
            canvas.drawRect(barsC[0] + bounceOffset(phaseLength - checkSpan - count, 3), barsC[1] - scaleSpacing(phaseLength - checkSpan - count - 6), barsC[2] + bounceOffset(phaseLength - checkSpan - count, 3), barsC[3] - scaleSpacing(phaseLength - checkSpan - count - 6), fillPaint);
            canvas.drawRect(barsD[0] + bounceOffset(phaseLength - checkSpan - count, 4), barsD[1] - scaleSpacing(phaseLength - checkSpan - count - 11), barsD[2] + bounceOffset(phaseLength - checkSpan - count, 4), barsD[3] - scaleSpacing(phaseLength - checkSpan - count - 11), fillPaint);

            if (count <= checkStart) {
                // The fade runs over 10 counts: count 35 gives 0.5, alpha 127 and a drop of half
                // of bounce; from 30 down the arrow is opaque and unshifted.
                float checkAlpha = (checkStart - count) * 1f / 10;
                if (checkAlpha > 1) {
                    checkAlpha = 1f;
                } else if (checkAlpha < 0) {
                    checkAlpha = 0f;
                }

                canvas.translate(0, (1 - checkAlpha) * bounce);
                int alpha = (int) (255 * checkAlpha);
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 255) {
                    alpha = 255;
                }
                fillPaint.setAlpha(alpha);
                canvas.drawPath(checkPath, fillPaint);

                // Undoes the shift so that it does not carry into super.onDraw.
                canvas.translate(0, -(1 - checkAlpha) * bounce);
            }

        }
        // advance invalidates, so frames continue while the animation is started (even once count
        // sits at 0) or until count reaches 100.
        if (animationStart || count < 100) {
            advance();
        }
        super.onDraw(canvas);
    }

    @Override
    public void setAnimationStart(boolean animationStart) {

        this.animationStart = animationStart;
        invalidate();
    }

    @Override
    public void setCount(int count) {

        this.count = count;
        invalidate();
    }
}
