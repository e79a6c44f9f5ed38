/*
 * Thread factory for the task executors that names each new thread with a fixed prefix and a
 * counter starting at 1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

	private final AtomicInteger threadNumber = new AtomicInteger(1);

	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "FLockerTask #" + threadNumber.getAndIncrement());
	}

}
