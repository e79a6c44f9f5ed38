package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

/*
 * Runs the queued tasks of its owner one at a time, also when the message
 * queue becomes idle.
 */

class TaskQueueHandler extends Handler implements MessageQueue.IdleHandler {
	final IdleTaskQueue owner;

	TaskQueueHandler(IdleTaskQueue queue) {
		owner = queue;
	}

	@Override
	public void handleMessage(Message msg) {
		Runnable toRun;

		synchronized (owner.pending) {
			// Remove the head of the list
			if (owner.pending.size() == 0) {
				// nothing left to run
				return;
			} else {
				// Get the next runnable
				toRun = owner.pending.removeFirst();
			}
		}

		// The task runs outside the lock so other threads can add to pending meanwhile. The next
		// task is scheduled only after this one returns.
		toRun.run();

		synchronized (owner.pending) {
			// schedule the next task
			owner.drainNext();
		}
	}

	@Override
	public boolean queueIdle() {
		handleMessage(null);
		// Returning false removes this idle handler after it has run one task.
		return false;
	}
}
