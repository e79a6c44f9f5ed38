/*
 * Calls flushBadgeCount on its SpinnerIndicator's content view; SpinnerIndicator.postStep posts it
 * with a delay.
 */
package unnamed;

class InvalidateRunnable implements Runnable {
    final SpinnerIndicator owner;

    InvalidateRunnable(SpinnerIndicator owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.contentView.flushBadgeCount();
    }
}
