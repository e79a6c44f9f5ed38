/*
 * Animation callback that moves a child of a cell layout in a straight line between two pixel
 * positions by updating its layout params on each frame. At the end, unless it was cancelled, it
 * returns the child to automatic layout. In every case it removes its params from the layout's
 * reorder animator map.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

/** 
 * 布局动画
 */
public class LayoutAnimator implements AnimationCallback2 {
	
	final WorkspaceCellLayout layout;
	final CellLayoutParams params;
	final int startLeft;
	final int endLeft;
	final int startTop;
	final int endTop;
	final View child;
	boolean cancelled;
	boolean useHardwareLayer;

	public LayoutAnimator(WorkspaceCellLayout layout, CellLayoutParams params, int startLeft, int endLeft, int startTop,
			int endTop, View child) {
		super();
		this.layout = layout;
		this.params = params;
		this.startLeft = startLeft;
		this.endLeft = endLeft;
		this.startTop = startTop;
		this.endTop = endTop;
		this.child = child;
		this.cancelled = false;
		this.useHardwareLayer = ViewUtils.hasHardwareLayer(layout);
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onProgress(float progress, float rate) {
		// Progress is used without an interpolator. At 0.5, between left 10 and left 30, pixelX is
		// 20.
		params.pixelX = (int) ((1 - progress) * startLeft + progress * endLeft);
        params.pixelY = (int) ((1 - progress) * startTop + progress * endTop);
        child.requestLayout();
        if (useHardwareLayer) {
        	layout.invalidate();
        }
	}

	@Override
	public void onCancel() {
		// This only sets a flag. onEnd reads it, so a cancelled move keeps its last pixel
		// position.
		cancelled = true;
	}

	@Override
	public void onEnd() {
		if (!cancelled) {
            params.autoLayout = true;
            child.requestLayout();
            if (useHardwareLayer) {
            	layout.invalidate();
            }
        }
        if (WorkspaceCellLayout.getReorderAnimators(layout).containsKey(params)) {
        	WorkspaceCellLayout.getReorderAnimators(layout).remove(params);
        }
	}

}
