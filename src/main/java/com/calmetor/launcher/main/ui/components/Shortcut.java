/*
 * A desktop shortcut view that draws only its icon, always reports itself selectable and
 * touchable, and shows its badge unless ViewUtils says the badge is hidden for this view.
 */
package com.calmetor.launcher.main.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DragSourceWrapper;
import unnamed.DropTarget;
import unnamed.ViewUtils;

public class Shortcut extends IconView implements DropTarget, DragSourceWrapper {

    public Shortcut(Context context) {
        super(context);
    }

    public Shortcut(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawIcon(canvas);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    protected boolean canShowBadge() {
        return !ViewUtils.isBadgeHidden(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected boolean isTouchable() {
        return true;
    }
}
