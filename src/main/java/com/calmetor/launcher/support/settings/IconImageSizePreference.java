/*
 * Works like the text-size seek bar, but its two end markers show the same drawable instead of
 * text. The small marker is 14 dp tall and the large one 19 dp, with the image scaled to fit
 * inside the box.
 */
package com.calmetor.launcher.support.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetor.launcher.R;

import unnamed.DensityUtils;

public class IconImageSizePreference extends IconTextSizePreference {
    public IconImageSizePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createSmallView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.cc);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The width wraps the content while the height is fixed through dpToPx. CENTER_INSIDE
        // keeps the drawable within that height without cropping it.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(getContext(), 14)));

        return view;
    }

    @Override
    public View createLargeView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.cc);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(getContext(), 19)));

        return view;
    }
}
