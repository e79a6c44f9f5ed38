/*
 * On timeout, settles a parallel request that is still running by calling checkResult(false),
 * which uses the first ad that has already succeeded or reports failure.
 */
package unnamed;

class TimeLimitTask implements Runnable {
	
	final ParallelRequestHandler owner;

	TimeLimitTask(ParallelRequestHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.done) {
			AdLog.info(ParallelRequestHandler.TAG, "time limit occur!");
			owner.checkResult(false);
		}
	}

}
