/*
 * Image view that draws with the filter from CanvasFilters set on the canvas.
 */
package com.calmetor.launcher.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import unnamed.CanvasFilters;

public class HighQualitityImageView extends ImageView {

    /* Draws the image with a high quality draw filter */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(CanvasFilters.drawFilter);
        super.onDraw(canvas);
        // Cleared so the filter does not stay on the canvas for whatever is drawn after this view.
        canvas.setDrawFilter(null);
    }


    public HighQualitityImageView(Context context) {
        super(context);
    }

    public HighQualitityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
