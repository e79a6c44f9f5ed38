package unnamed;

import android.os.Build;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background task modelled on {@link android.os.AsyncTask}. This
 * implementation extends {@link Object} rather than
 * {@link android.os.AsyncTask} and falls back to single thread executors
 * before Honeycomb.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
	
	/**
	 * Thread names are numbered from 1, and the counter is shared by every pool that uses this
	 * factory.
	 */
	private static final ThreadFactory threadFactory = new NamedThreadFactory();

	/**
	 * Holds at most 10 waiting runnables. When it is full and all 6 threads are busy,
	 * DiscardOldestPolicy drops the longest-waiting runnable to admit the new one.
	 */
	private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(10);
	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(
			3,
			6,
			1L,
			TimeUnit.SECONDS,
			poolWorkQueue,
			threadFactory,
			new ThreadPoolExecutor.DiscardOldestPolicy()
	);
	/**
	 * serialExecutor and singleExecutor are separate instances, so each one orders only its own
	 * tasks.
	 */
	public static final Executor serialExecutor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SerialExecutor() : Executors.newSingleThreadExecutor(threadFactory);
	public static final Executor singleExecutor = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? new SerialExecutor() : Executors.newSingleThreadExecutor(threadFactory);
	public static final Executor dualThreadExecutor = Executors.newFixedThreadPool(2, threadFactory);

	private static final ResultHandler handler = new ResultHandler();

	private static volatile Executor defaultExecutor = serialExecutor;

	private volatile Status status = Status.PENDING;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	/**
	 * Set by WorkerCallable when doInBackground begins. After that, postResultIfNotInvoked posts
	 * nothing, so a task that ran delivers its result only through its own postResult.
	 */
	final AtomicBoolean taskInvoked = new AtomicBoolean();
	private final TaskCallable<Params, Result> worker = new WorkerCallable(this);
	private final FutureTask<Result> future = new TaskFuture(this, worker);

	void postResultIfNotInvoked(Result result) {
		if (!taskInvoked.get()) {
			postResult(result);
		}
	}

	final Result postResult(Result result) {
		// ResultHandler receives this message and calls finish on the handler's thread.
		@SuppressWarnings("unchecked") Message message = handler.obtainMessage(MESSAGE_POST_RESULT, new TaskMessage<Result>(this, result));
		message.sendToTarget();
		return result;
	}

	/**
	 * onCancelled replaces onPostExecute whenever cancel was called, even if doInBackground had
	 * already returned. Status becomes FINISHED only after the callback returns.
	 */
	final void finish(Result result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		status = Status.FINISHED;
	}

	/**
	 * Message that delivers the result of a task.
	 */
	protected static final int MESSAGE_POST_RESULT = 1;

	/**
	 * Message that delivers progress values of a task.
	 */
	protected static final int MESSAGE_POST_PROGRESS = 2;

	/**
	 * Creates a new serial executor, or a single thread executor before
	 * Honeycomb.
	 */
	public static Executor createDefaultExecutor() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? new SerialExecutor() : Executors.newSingleThreadExecutor(threadFactory);
	}

	protected abstract Result doInBackground(Params... params);

	/**
	 * The default forwards to onTaskEnded. An override that does not call super skips that hook.
	 */
	protected void onCancelled(Result result) {
		onTaskEnded();
	}

	protected void onPostExecute(Result result) {

	}
	
	protected void onPreExecute() {
		
	}

	protected void onProgressUpdate(Progress... values) {

	}
	
	protected void onTaskEnded() {
		
	}
	
	public final BackgroundTask<Params, Progress, Result> execute(
			Params... params) {
		// Uses singleExecutor, so tasks started with execute run one after another.
		return executeOnExecutor(singleExecutor, params);
	}
	
	public final BackgroundTask<Params, Progress, Result> executeOnExecutor(
			Executor exec, Params... params) {
		// A task runs at most once. RUNNING or FINISHED throws, and only PENDING continues.
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed "
								+ "(a task can be executed only once)");
			default:
				break;
			}
		}
		
		// onPreExecute runs on the caller's thread before the future is queued, and params are
		// stored before submission, so doInBackground never starts early or without its params.
		status = Status.RUNNING;
		onPreExecute();
		worker.params = params;
		exec.execute(future);
		return this;
	}

	/**
	 * Attempts to cancel execution of this task.  This attempt will
	 * fail if the task has already completed, already been cancelled,
	 * or could not be cancelled for some other reason. If successful,
	 * and this task has not started when <tt>cancel</tt> is called,
	 * this task should never run. If the task has already started,
	 * then the <tt>mayInterruptIfRunning</tt> parameter determines
	 * whether the thread executing this task should be interrupted in
	 * an attempt to stop the task.
	 * <p>
	 * <p>After invoking this method, you should check the return
	 * value of {@link #isCancelled} to confirm whether the
	 * task was successfully cancelled. If you are certain
	 * that the task has been cancelled, then you do not need to
	 * call this method again.
	 * 
	 * @return <tt>false</tt> if the task could not be cancelled,
	 * typically because it has already completed normally;
	 * <tt>true</tt> otherwise
	 * @see #isCancelled()
	 * @see #onCancelled(Object)
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag is set even when future.cancel returns false, so a finished but undelivered
		// result still goes to onCancelled.
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}
	
	/**
	 * Returns <tt>true</tt> if this task was cancelled before it completed
	 * normally. You can use this information to halt any processing with a task
	 * to conserver resources.
	 * 
	 * @return <tt>true</tt> if this task was cancelled before it completed
	 * @see #cancel(boolean)
	 */
	public final boolean isCancelled() {
		return cancelled.get();
	}

	public final Status getStatus() {
		return status;
	}

}
