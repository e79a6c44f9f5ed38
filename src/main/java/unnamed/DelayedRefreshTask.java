/*
 * Runnable that, when run, calls onDragEnd on its host's owner.
 */
package unnamed;

class DelayedRefreshTask implements Runnable {
	
	final DelayedAnimationListener host;
	
	DelayedRefreshTask(DelayedAnimationListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.owner.onDragEnd();
	}	
	
}
