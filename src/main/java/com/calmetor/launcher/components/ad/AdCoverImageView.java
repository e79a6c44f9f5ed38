/*
 * Poster image view that paints an optional overlay drawable at its intrinsic size from the
 * top-left corner, on top of whatever the base class draws; setAdDrawable swaps the overlay and
 * invalidates so it is redrawn.
 */
package com.calmetor.launcher.components.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import unnamed.PosterImageView;

public class AdCoverImageView extends PosterImageView{

    private Drawable adDrawable;

    public AdCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so changing it affects every instance; initPaint hands it to the base class.
     */
    public static float aspectRatio = 0.5225f;

    @Override
    protected float initPaint() {
        return aspectRatio;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adDrawable != null) {
            adDrawable.setBounds(0, 0, adDrawable.getIntrinsicWidth(), adDrawable.getIntrinsicHeight());
            adDrawable.draw(canvas);
        }
    }

    public void setAdDrawable(Drawable adDrawable){
        this.adDrawable = adDrawable;
        invalidate();
    }
}
