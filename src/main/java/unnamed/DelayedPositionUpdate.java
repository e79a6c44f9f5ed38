/*
 * Debounces drag position updates. Each new coordinate cancels the pending run and posts it again
 * 70 ms later, so only the last position after a pause reaches the target.
 */
package unnamed;

/** 
 * 延迟更新位置
 */
class DelayedPositionUpdate implements Runnable {
	
	final DragTracker owner;
	int lastX;
	int lastY;
	
	DelayedPositionUpdate(DragTracker owner) {
		super();
		this.owner = owner;
	}

	public void setTarget(int x, int y) {
		// Repeating the same coordinate does not restart the timer.
		if (this.lastX != x || this.lastY != y) {
			this.lastX = x;
			this.lastY = y;
			owner.target.removeCallbacks(this);
			owner.target.postDelayed(this, 70L);
		}
	}
	
	@Override
	public void run() {
		if (owner.target != null) {
			owner.target.updateDragPosition(lastX, lastY, null);
		}
	}
}
