/*
 * Loading indicator that draws two stacked bitmaps and tilts the lower one as count1 walks from
 * 100 down to 0 while started, and back up when stopped. draw calls advance, which invalidates, so
 * frames continue while started or until count1 is back at 100.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.calmetor.launcher.R;

public class RotatingLoadingView extends View implements LoadingIndicator {
    private float travel;
    private boolean animationStart;
    private float totalHeight;
    private float centerOffset;
    private Paint paint;
    private Bitmap bottomBitmap, topBitmap;
    private float circleSize = DensityUtils.dpToPx(mContext, 26.5f);
    private float inset = DensityUtils.dpToPx(mContext, 2f);
    private float gap = DensityUtils.dpToPx(mContext, 4f);
    private float stepOffset = DensityUtils.dpToPx(mContext, 2.3f);
    private int count1 = 100;
    private int threshold = 80;

    public RotatingLoadingView(Context context) {
        super(context);
        initResources();
    }

    public void initResources() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Available height from two dimension resources; centerOffset, which is (travel -
        // totalHeight) / 2, centres the two stacked bitmap heights within it.
        this.travel = mContext.getResources().getDimensionPixelSize(R.dimen.af)
                - mContext.getResources().getDimensionPixelSize(R.dimen.ag);

        bottomBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bi);

        topBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bh);
        totalHeight = topBitmap.getHeight() + bottomBitmap.getHeight();
        centerOffset = (this.travel - totalHeight) / 2;
    }

    public void advance() {
        // Steps of 4 from 100 land exactly on 0. Other values from setCount are clamped at either
        // end; for example, 98 while stopped goes to 102 and is clamped to 100.
        if (animationStart && count1 > 0) {
            count1 -= 4;
        } else if (!animationStart && count1 < 100) {
            count1 += 4;
        }

        if (count1 > 100) {
            count1 = 100;
        } else if (count1 < 0) {
            count1 = 0;
        }
        invalidate();
    }

    @Override
    public float getContentWidth() {
        return circleSize;
    }

    @Override
    public void draw(Canvas canvas) {
        if (count1 > threshold) {
            canvas.drawBitmap(bottomBitmap, inset,
                    centerOffset, paint);
        } else if (count1 <= threshold && count1>=0) {
            canvas.save();
            // The tilt grows as count1 falls: 80 gives 0°, 40 gives -10° and 0 gives -20°,
            // pivoting at (inset + stepOffset, centerOffset + gap).
            canvas.rotate(-20f * (1 - (count1 * 1.25f / 100)), inset + stepOffset,
                    centerOffset + gap);
            canvas.drawBitmap(bottomBitmap, inset,
                    centerOffset, paint);
            canvas.restore();
        }
        // The upper bitmap is drawn gap below centerOffset after restore, so the tilt never
        // applies to it.
        canvas.drawBitmap(topBitmap, inset,
                centerOffset + gap, paint);
        if (animationStart || count1 < 100) {
            advance();
        }
        super.draw(canvas);
    }

    @Override
    public void setAnimationStart(boolean animationStart) {

        this.animationStart = animationStart;
        invalidate();
    }

    @Override
    public void setCount(int count) {

        this.count1 = count;
        invalidate();
    }
}
