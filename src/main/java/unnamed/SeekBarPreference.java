package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.calmetor.launcher.R;

/**
 * A slider row (R.layout.preferences_seekbar) over pref_min..pref_max with getSteps() stops. The
 * subclass supplies the small and large end markers and a track view drawn behind the bar. A
 * released thumb snaps to the nearest stop and the size listener is told the snapped value; with
 * notify_on_tracking it also hears every move while the thumb is dragged.
 */
public abstract class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    protected SeekBar seekBar;
    private final int min;
    private final int max;
    private final boolean notifyOnTracking;
    private int value;
    private SeekBar.OnSeekBarChangeListener sizeChangeListener;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SeekBarPreference);
        max = a.getInt(Styleables.SeekBarPreference_pref_max, 100);
        min = a.getInt(Styleables.SeekBarPreference_pref_min, 0);
        notifyOnTracking = a.getBoolean(Styleables.SeekBarPreference_notify_on_tracking, false);
        a.recycle();
        value = min;
        setLayoutResource(R.layout.preferences_seekbar);
    }

    public abstract int getSteps();

    public abstract View createSmallView();

    public abstract View createLargeView();

    public abstract View createTrackView();

    public void setOnSizeChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        sizeChangeListener = listener;
    }

    /**
     * An Integer value also becomes the current position; the listener is not told.
     */
    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        if (defaultValue instanceof Integer) {
            value = Math.max(min, Math.min(max, (Integer) defaultValue));
            if (seekBar != null) {
                seekBar.setProgress(value - min);
            }
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setMax(max - min);
        ((ViewGroup) view.findViewById(R.id.left_container)).addView(createSmallView());
        ((ViewGroup) view.findViewById(R.id.right_container)).addView(createLargeView());
        // Index 0 puts the track under the bar.
        ((ViewGroup) view.findViewById(R.id.seekbar_container)).addView(createTrackView(), 0);
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(value - min);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The stop nearest to v, rounded like IconTextSizePreference.setDefaultValueInRange.
     */
    private int snap(int v) {
        int steps = getSteps();
        if (steps < 2) {
            return v;
        }
        float stepDistance = (float) (max - min) / (steps - 1);
        int stop = Math.round((v - min) / stepDistance);
        return Math.min(max, min + (int) (stepDistance * stop + 0.5f));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && notifyOnTracking && sizeChangeListener != null) {
            sizeChangeListener.onProgressChanged(bar, progress + min, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (sizeChangeListener != null) {
            sizeChangeListener.onStartTrackingTouch(bar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        value = snap(bar.getProgress() + min);
        bar.setProgress(value - min);
        if (sizeChangeListener != null) {
            sizeChangeListener.onProgressChanged(bar, value, true);
            sizeChangeListener.onStopTrackingTouch(bar);
        }
    }
}
