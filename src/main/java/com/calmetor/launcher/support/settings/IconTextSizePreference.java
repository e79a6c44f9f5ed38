/*
 * A seek bar preference with nine steps across a range of 0 to 100. The ends show a small and a
 * large "A", and behind the bar is a page-indicator track with one dot per step.
 * setDefaultValueInRange picks a default that lies on a step where it can.
 */
package com.calmetor.launcher.support.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetor.launcher.R;

import unnamed.DensityUtils;
import unnamed.PageIndicatorView;
import unnamed.SeekBarPreference;

public class IconTextSizePreference extends SeekBarPreference {

    public IconTextSizePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getSteps() {
        // Nine steps put the stops at 0, 13, 25, 38, 50, 63, 75, 88 and 100 on the 0 to 100 scale.
        return 9;
    }

    /**
     * Picks the first rounded stop inside [mMin, mMax]. Each stop is stepDistance (12.5) times i
     * plus 0.5, then truncated. For example, a range of 30 to 45 gives 38. If no stop falls in the
     * range, the default is mMin rounded and clamped to 0 to 100, so a range of 40 to 41 gives 40.
     */
    public void setDefaultValueInRange(float mMin, float mMax) {
        final float stepDistance = 100.0f / (getSteps() - 1);
        for (int i = 0; i <= (getSteps() - 1); i++) {
            int value = (int) (stepDistance * i + 0.5f);
            if (value > 100) value = 100;
            if (value >= mMin && value <= mMax) {
                setDefaultValue(value);
                return;
            }
        }

        int value = (int) (mMin + 0.5f);
        if (value > 100) value = 100;
        if (value < 0) value = 0;
        setDefaultValue(value);
    }

    @Override
    public View createSmallView() {
        TextView view = new TextView(getContext());
        view.setText("A");
        view.setTextColor(0xff414141);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    @Override
    public View createLargeView() {
        TextView view = new TextView(getContext());
        view.setText("A");
        view.setTextColor(0xff414141);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        return view;
    }

    @Override
    public View createTrackView() {
        PageIndicatorView pageIndicatorView = new PageIndicatorView(getContext());
        // The indicator gets one dot per step, with the current dot at getSteps() / 2, which is 4,
        // the middle of nine. It is offset by the seek bar's thumb offset so the dots line up with
        // the thumb positions.
        pageIndicatorView.setPageState(getSteps(), getSteps() / 2, seekBar.getThumbOffset());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getContext(), 10));
        // The indicator fills the width, is 10 dp tall and is centered vertically in the bar's
        // RelativeLayout.
        lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        pageIndicatorView.setLayoutParams(lp);

        return pageIndicatorView;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The progress drawable is replaced on every bind, after the base class has bound the
        // view.
        seekBar.setProgressDrawable(view.getResources().getDrawable(R.drawable.k));
    }

    @Override
    public void setDefaultValue(Object value) {
        super.setDefaultValue(value);
    }
}
