/*
 * Treats a motion event as a two-finger gesture only when it has exactly two pointers, so three or
 * more pointers do not count.
 */
package unnamed;

import android.view.MotionEvent;

import com.calmetor.launcher.main.ui.workspace.Workspace;

/** 
 * 两指手势检测
 */
public class TwoFingerDetector {
	
	private final Workspace workspace;
	
	public TwoFingerDetector(Workspace workspace) {
		this.workspace = workspace;
	}

	public boolean isTwoFingerGesture(MotionEvent ev) {
        return ev.getPointerCount() == 2;
    }
    
}
