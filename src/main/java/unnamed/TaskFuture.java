package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The FutureTask that runs a BackgroundTask's worker. When it is done without the worker having
 * started (cancelled before it ran), the task's result is still posted, as null.
 */
class TaskFuture<Result> extends FutureTask<Result> {

	final BackgroundTask<?, ?, Result> task;

	TaskFuture(BackgroundTask<?, ?, Result> task, TaskCallable<?, Result> worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			task.postResultIfNotInvoked(get());
		} catch (InterruptedException e) {
			Log.w("BackgroundTask", e);
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			task.postResultIfNotInvoked(null);
		}
	}
}
