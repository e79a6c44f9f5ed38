package unnamed;

import java.util.LinkedList;

/**
 * Runs queued Runnables one at a time on the thread that created it (the main thread), one per
 * message, so binding work never blocks the thread for long.
 */
public class IdleTaskQueue {
    final LinkedList<Runnable> pending = new LinkedList<>();
    private final TaskQueueHandler handler = new TaskQueueHandler(this);

    public void enqueue(Runnable task) {
        synchronized (pending) {
            pending.add(task);
            // A longer queue is already being drained.
            if (pending.size() == 1) {
                drainNext();
            }
        }
    }

    /**
     * Schedules the head of the queue; callers hold the pending lock.
     */
    void drainNext() {
        if (pending.size() > 0) {
            handler.sendEmptyMessage(1);
        }
    }
}
