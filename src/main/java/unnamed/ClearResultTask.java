/*
 * Empties the parallel handler's ad map while holding the map's lock; the handler posts this task
 * 60 seconds after it starts loads.
 */
package unnamed;

class ClearResultTask implements Runnable {
	
	final ParallelRequestHandler owner;

	ClearResultTask(ParallelRequestHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AdLog.info(ParallelRequestHandler.TAG, "clear result now!");
		synchronized (owner.adElements) {
			owner.adElements.clear();
		}

	}

}
