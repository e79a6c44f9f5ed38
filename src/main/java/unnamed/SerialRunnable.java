/*
 * Wraps a command so that, even if it throws, the owning serial executor schedules its next queued
 * command.
 */
package unnamed;

class SerialRunnable implements Runnable {
	final SerialExecutor executor;
	final Runnable command;

	SerialRunnable(SerialExecutor executor, Runnable command) {
		this.executor = executor;
		this.command = command;
	}

	public void run() {
		try {
			command.run();
		} finally {
			executor.scheduleNext();
		}
	}
}
