/*
 * Animation callback that slides one workspace child between two pixel positions by writing its
 * layout params on each frame and requesting a layout, with the interpolator shaping progress.
 * When the animation ends, the child goes back to automatic layout. Whether the workspace is also
 * invalidated on each frame is decided once, at construction, from the hardware layer of the
 * workspace child at index.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import com.calmetor.launcher.main.ui.workspace.Workspace;

/** 
 * 子视图移动动画
 */
public class ChildMoveAnimator implements AnimationCallback2 {
	
	final Workspace workspace;
	final int index;
	final Interpolator interpolator;
	final CellLayoutParams params;
	final int startLeft;
	final int endLeft;
	final int startTop;
	final int endTop;
	final View child;
	boolean useHardwareLayer;

	public ChildMoveAnimator(Workspace workspace, int index, Interpolator interpolator, CellLayoutParams params,
			int startLeft, int endLeft, int startTop, int endTop, View child) {
		super();
		this.workspace = workspace;
		this.index = index;
		this.interpolator = interpolator;
		this.params = params;
		this.startLeft = startLeft;
		this.endLeft = endLeft;
		this.startTop = startTop;
		this.endTop = endTop;
		this.child = child;
		this.useHardwareLayer = ViewUtils.hasHardwareLayer(workspace.getChildAt(index));
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onProgress(float progress, float rate) {
		float r = interpolator.getInterpolation(progress);
		// The position is a linear blend after interpolation. With r = 0.25, start 0 and end 200,
		// pixelX becomes 50.
		params.pixelX = (int) ((1 - r) * startLeft + r * endLeft);
		params.pixelY = (int) ((1 - r) * startTop + r * endTop);
		child.requestLayout();
		if (useHardwareLayer) {
			workspace.invalidate();
		}
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onEnd() {
		params.autoLayout = true;
        child.requestLayout();
        if (useHardwareLayer) {
        	workspace.invalidate();
        }
	}

}
