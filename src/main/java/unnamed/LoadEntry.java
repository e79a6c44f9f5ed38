package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * One running download in LoadCoordinator: its result, and the latch its waiters block on.
 */
class LoadEntry {
    volatile boolean loaded;
    final CountDownLatch latch = new CountDownLatch(1);
}
