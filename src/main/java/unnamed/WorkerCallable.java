package unnamed;

import android.os.Process;

class WorkerCallable extends TaskCallable {
	
	final BackgroundTask task;
	
	WorkerCallable(BackgroundTask task) {
		this.task = task;
	}

	/**
	 * Runs the task in the background and posts its result.
	 * 
	 * @return computed result
	 */
	public Object call() {
		// Marked first so postResultIfNotInvoked stays silent, because this call posts the result
		// itself.
		task.taskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		//noinspection unchecked
		return task.postResult(task.doInBackground(params));
	}
	
}
