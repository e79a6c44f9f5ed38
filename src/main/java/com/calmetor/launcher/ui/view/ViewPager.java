/*
 * ViewPager whose swiping can be turned off with setPagingEnabled; paging starts enabled.
 */
package com.calmetor.launcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;


public class ViewPager extends androidx.viewpager.widget.ViewPager {
    private boolean pagingEnabled;

    public ViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    /**
     * When paging is disabled, both touch methods return false without calling the parent, so
     * touches are neither intercepted nor used to change pages.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
