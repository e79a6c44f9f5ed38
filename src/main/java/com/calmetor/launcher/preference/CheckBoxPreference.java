package com.calmetor.launcher.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Check box row of the settings screens (R.xml.c, d, f, h, k).
 */
public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given state. The value is stored under the key like a tap would, so the box and
     * the setting it mirrors agree.
     */
    public void setCheckedState(boolean checked) {
        setChecked(checked);
    }
}
