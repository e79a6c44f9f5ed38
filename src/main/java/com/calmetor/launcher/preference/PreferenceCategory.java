/*
 * Passes both constructor arguments straight to the platform category and adds no behaviour of its
 * own.
 */
package com.calmetor.launcher.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Titled group of rows (R.xml.b, j).
 */
public class PreferenceCategory extends android.preference.PreferenceCategory {

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
