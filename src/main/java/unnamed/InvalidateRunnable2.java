package unnamed;

/**
 * Runs after invalidateChildInParent queues it. Clearing invalidatePosted first lets a later
 * invalidation queue a new run.
 */
class InvalidateRunnable2 implements Runnable {
    final CellLayout2 cellLayout;
    
    InvalidateRunnable2(final CellLayout2 cellLayout) {
        this.cellLayout = cellLayout;
    }

    @Override
    public void run() {
        ((CellLayout2)this.cellLayout).invalidatePosted = false;
        // Keep deferring while animating or scrolling, then invalidate the collected area once.
        if (AnimFlags.scrolling || AnimFlags.animating) {
            this.cellLayout.postDelayed((Runnable)this, 100L);
            ((CellLayout2)this.cellLayout).invalidatePosted = true;
        }
        else if (!((CellLayout2)this.cellLayout).dirtyRect.isEmpty()) {
            this.cellLayout.invalidate(((CellLayout2)this.cellLayout).dirtyRect);
            ((CellLayout2)this.cellLayout).dirtyRect.setEmpty();
        }
    }
}
