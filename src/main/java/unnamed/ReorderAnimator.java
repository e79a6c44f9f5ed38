/*
 * Builds and runs a back-and-forth nudge on a view during a reorder. The shift is 12% of the base
 * icon size and points opposite to the vector from the from cell's center to the to cell's center,
 * paired with a slight shrink. The layout's shake-animator map holds at most one running nudge per
 * view. animate stops and replaces any old nudge on the view, and the static cancel stops repeats
 * and clears the view's animation.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.calmetor.launcher.main.ui.components.UserFolderIcon;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

import java.util.List;

/** 
 * 排列动画
 */
public class ReorderAnimator {

	final WorkspaceCellLayout layout;
	AnimationSet animationSet;
	private float offsetPx;
	float translateX;
    float translateY;
    float startTranslateX;
    float startTranslateY;
    float endScale;
    float startScale;
    View view;
    
	public ReorderAnimator(WorkspaceCellLayout layout, View view, int fromX, int fromY, int toX, int toY, int spanX, int spanY) {
		super();
		this.layout = layout;
		float r = 0.12f;
		Context context = layout.getContext();
		offsetPx = IconRenderer.getBaseIconSize(context) * r;
		// Each center is read back from arrays owned by the layout right after its cellCenterPoint
		// call. So aX and aY are taken before the second call writes the to point.
		layout.cellCenterPoint(fromX, fromY, spanX, spanY, WorkspaceCellLayout.getFromPointTarget(layout));
		int aX = WorkspaceCellLayout.getFromPointForX(layout)[0];
        int aY = WorkspaceCellLayout.getFromPointForY(layout)[1];
		layout.cellCenterPoint(toX, toY, spanX, spanY, WorkspaceCellLayout.getToPointTarget(layout));
		int bX = WorkspaceCellLayout.getToPointForX(layout)[0];
        int bY = WorkspaceCellLayout.getToPointForY(layout)[1];
        int cX = bX - aX;
        int cY = bY - aY;
        this.translateX = 0;
        this.translateY = 0;
        // When both cells share a center there is no shift, and animate will not start a new
        // nudge.
        if (cX == cY && cX == 0) {
        	
        } else if (cY == 0) {
        	// For a horizontal move, the full offset is shifted opposite to cX. For example, cX =
        	// 80 with offset 12 gives translateX = -12.
        	this.translateX = -Math.signum(cX) * offsetPx;
        } else if (cX == 0) {
        	this.translateY = -Math.signum(cY) * offsetPx;
        } else {
        	// For a diagonal move, the angle sets the split between axes and cX and cY set the
        	// signs. A vector of (3, 4) with offset 10 gives about (-6, -8), and the int cast
        	// drops fractions.
        	double angle = Math.atan(((float)cY) / cX);
        	this.translateX = (int) (-Math.signum(cX) * Math.abs(Math.cos(angle) * offsetPx));
        	this.translateY = (int) (-Math.signum(cY) * Math.abs(Math.sin(angle) * offsetPx));
        }
        this.startTranslateX = 0;
        this.startTranslateY = 0;
        // The view shrinks by 4 px across its width. A view 100 px wide ends at scale 0.96.
        this.endScale = 1.0f - 4.0f / view.getWidth();
        this.startScale = 1;
        this.view = view;
	}

	public static void cancel(ReorderAnimator animator) {
		animator.clearAnimation();
	}
	
	/**
	 * Sets every repeat count to zero after the LocaleUtils call so the set stops looping. Unlike
	 * clearAnimation, it leaves the animation attached to the view.
	 */
	private void stopRepeats() {
        if (animationSet != null) {
            LocaleUtils.cancelAnimation(animationSet);
            List<Animation> animations = animationSet.getAnimations();
            for (Animation anim : animations) {
                anim.setRepeatCount(0);
            }
        }
    }
	
	/**
	 * Does the same as stopRepeats and also clears the view's animation, so the view is drawn
	 * without the nudge at once.
	 */
	private void clearAnimation() {
		if (animationSet != null) {
            LocaleUtils.cancelAnimation(animationSet);
            List<Animation> animations = animationSet.getAnimations();
            for (Animation anim : animations) {
                anim.setRepeatCount(0);
            }
        }
		view.clearAnimation();
	};
	
	public void animate() {
		// A nudge already running on this view is stopped and unregistered first. If the new nudge
		// has no shift, the old one is also cleared from the view instead of being left to finish
		// its cycle.
		if (WorkspaceCellLayout.getShakeAnimators(layout).containsKey(view)) {
			ReorderAnimator oldAnimation = WorkspaceCellLayout.getShakeAnimators(layout).get(view);
            oldAnimation.stopRepeats();
            WorkspaceCellLayout.getShakeAnimators(layout).remove(view);
            
            if ((translateX == 0) && (translateY == 0)) {
            	clearAnimation();
            	return;
            }
        }

        // With no shift and no previous nudge, the view is left untouched.
        if ((translateX == 0) && (translateY == 0)) {
            return;
        }

        // Locked folder icons are never nudged.
        if ((view instanceof UserFolderIcon) && ((UserFolderIcon)view).isLocked()) {
            return;
        }
        
        // With shareInterpolator set to false, each child animation keeps its own interpolator.
        // Both repeat forever in reverse mode, so the view swings between rest and its shifted,
        // shrunk pose every 300 ms until stopped.
        AnimationSet set = new AnimationSet(false);
        Animation scale = new ScaleAnimation(
        		startScale, endScale,
        		startScale, endScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        set.addAnimation(scale);
        Animation translate = new TranslateAnimation(
                Animation.ABSOLUTE, startTranslateX, Animation.ABSOLUTE, translateX,
                Animation.ABSOLUTE, startTranslateY, Animation.ABSOLUTE, translateY);
        translate.setRepeatCount(Animation.INFINITE);
        set.addAnimation(translate);
        set.setDuration(300);
        set.setRepeatMode(Animation.REVERSE);
        animationSet = set;
        view.startAnimation(animationSet);
        // Registering here lets the next animate on this view find and stop this nudge.
        WorkspaceCellLayout.getShakeAnimators(layout).put(view, this);
	}

}
