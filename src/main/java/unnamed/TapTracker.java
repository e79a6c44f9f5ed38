/*
 * Decides whether a tap follows the last recorded tap within 300 ms.
 */
package unnamed;

import com.calmetor.launcher.main.ui.workspace.Workspace;

/** 
 * 记录点击并判断是否多次点击
 */
public class TapTracker {
	
	final Workspace workspace;
	private long lastTapTime;
	
	private TapTracker(Workspace workspace) {
		this.workspace = workspace;
	}
	
	public TapTracker(Workspace workspace, WorkspaceAccessMarker marker) {
		this(workspace);
	}
	
	/**
	 * A delta from 0 to 300 ms counts as a repeat and records the time. A delta over 300 ms
	 * records the time as a new first tap. A negative delta changes nothing. For example, with the
	 * last tap at 1000, a tap at 1250 returns true and a tap at 1700 returns false.
	 */
	public boolean checkTapInterval(long tapTime) {
		long delta = tapTime - lastTapTime;
        if (delta >= 0 && delta <= 300) {
            // 多次点击
            lastTapTime = tapTime;
            return true;
        } else {
        	// 单次点击
            if (delta >= 300) {
                lastTapTime = tapTime;
            }
        }
        return false;
	}
	
}
