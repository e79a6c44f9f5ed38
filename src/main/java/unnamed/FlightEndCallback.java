package unnamed;

/**
 * Runs when the ripple over the workspace snapshot has ended (or could not run): the boost
 * overlay removes itself.
 */
class FlightEndCallback implements Runnable {
    final FlyingIconView view;

    FlightEndCallback(FlyingIconView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.finish();
    }
}
