/*
 * Executor that runs submitted commands one at a time in submission order, passing each to the
 * shared thread pool only after the previous one ends.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@SuppressLint("NewApi")
class SerialExecutor implements Executor {
	final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	Runnable active;

	protected synchronized void scheduleNext() {
		if ((active = tasks.poll()) != null) {
			BackgroundTask.threadPoolExecutor.execute(active);
		}
	}

	public synchronized void execute(Runnable r) {
		tasks.offer(new SerialRunnable(this, r));
		// A command starts here only when none is active; otherwise SerialRunnable's finally step
		// starts the next one.
		if (active == null) {
			scheduleNext();
		}
	}
}
