/*
 * Flush step for CellLayout2's deferred invalidation. It reposts itself every 100 ms while
 * scrolling or animating, then invalidates the merged dirty area once and clears it.
 */
package unnamed;

class InvalidateRunnable2 implements Runnable {
    final CellLayout2 cellLayout;
    
    InvalidateRunnable2(final CellLayout2 cellLayout) {
        this.cellLayout = cellLayout;
    }

    @Override
    public void run() {
        // Cleared first so that a later deferral can queue a new flush after this run ends.
        this.cellLayout.invalidatePosted = false;
        // Keep deferring while animating or scrolling, then invalidate the collected area once.
        if (AnimFlags.scrolling || AnimFlags.animating) {
            this.cellLayout.postDelayed((Runnable)this, 100L);
            this.cellLayout.invalidatePosted = true;
        }
        else if (!this.cellLayout.dirtyRect.isEmpty()) {
            this.cellLayout.invalidate(this.cellLayout.dirtyRect);
            this.cellLayout.dirtyRect.setEmpty();
        }
    }
}
