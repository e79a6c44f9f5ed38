package unnamed;

/**
 * Moves only forward: PENDING, then RUNNING, then FINISHED. A task is executed once.
 */
public enum Status {
	/**
	 * Indicates that the task has not been executed yet.
	 */
	PENDING,
	/**
	 * Indicates that the task is running.
	 */
	RUNNING,
	/**
	 * Indicates that the task has finished.
	 */
	FINISHED
}
