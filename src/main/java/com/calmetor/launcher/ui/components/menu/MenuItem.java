/*
 * A TextView that shows a MenuEntry's label resource as its text and its icon resource as a left
 * compound drawable at intrinsic size.
 */
package com.calmetor.launcher.ui.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.MenuEntry;

public class MenuItem extends TextView {

    public MenuItem(Context context) {
        super(context);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * item must not be null, and both resource ids must exist, or the lookups throw
     * Resources.NotFoundException.
     */
    public void bindData(MenuEntry item){
        this.setText(item.labelRes);
        this.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(item.iconRes),
                null,
                null,
                null);
    }
}
