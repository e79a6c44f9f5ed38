/*
 * An IconView for the all-apps list with decoration turned off. Its label is capped at two lines
 * whatever style is passed, and it returns itself as the view for DragSourceWrapper.
 */
package com.calmetor.launcher.components.search.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calmetor.launcher.main.ui.components.IconView;

import unnamed.DragSourceWrapper;

public class AppsListAppIcon extends IconView implements DragSourceWrapper {

	public AppsListAppIcon(Context context) {
		this(context, null);
	}

	public AppsListAppIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isDecorationEnabled() {
		return false;
	}

	@Override
	protected void applyStyle(int style) {
		this.setMaxLines(2);
	}

	@Override
	public View getView() {
		return this;
	}
}
