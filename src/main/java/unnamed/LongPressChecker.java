/*
 * TouchAwareWidget posts this task when a touch starts. It performs the long click only if the
 * widget still has a parent and window focus, hasn't been reattached since
 * recordWindowAttachCount, and hasn't already triggered.
 */
package unnamed;

class LongPressChecker implements Runnable {
	
	 final TouchAwareWidget owner;

	    LongPressChecker(TouchAwareWidget ow) {
	        this.owner = ow;
	    }

	    public void recordWindowAttachCount() {
	        this.owner.windowAttachCount = this.owner.getWindowAttachCount();
	    }

	    @Override
	    public void run() {
	        if (this.owner.getParent() != null) {
	            if (this.owner.hasWindowFocus() && this.owner.windowAttachCount == this.owner.getWindowAttachCount() && !this.owner.longPressTriggered) {
	                if (this.owner.performLongClick()) {
	                    this.owner.longPressTriggered = true;
	                }
	            }
	        }
	    }
}
