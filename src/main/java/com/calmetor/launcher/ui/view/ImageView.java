package com.calmetor.launcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's own base image view, under MaskImageView, HighQualitityImageView and the ad card's
 * icons.
 */
public class ImageView extends android.widget.ImageView {
    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
