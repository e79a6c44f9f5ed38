/*
 * A LinearLayout subclass with no behaviour of its own; the one-argument constructor passes null
 * attributes to the two-argument one.
 */
package com.calmetor.launcher.widget.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ClockWidgetContentView extends LinearLayout {

    public ClockWidgetContentView(Context context) {
        this(context, null);
    }

    public ClockWidgetContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
