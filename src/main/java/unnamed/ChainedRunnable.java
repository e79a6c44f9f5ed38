/*
 * Advances a FlyingIconView animation by one step: each run calls animateTo again with the same
 * view, drawable and action, and the step plus one.
 */
package unnamed;

class ChainedRunnable implements Runnable {
    final FlyingIconView view;
    final RippleBitmapDrawable callback;
    final Runnable action;
    final int step;

    ChainedRunnable(FlyingIconView view, RippleBitmapDrawable callback, Runnable action, int step) {
        this.view = view;
        this.callback = callback;
        this.action = action;
        this.step = step;
    }

    @Override
    public void run() {
        FlyingIconView.animateTo(view, callback, action, step + 1);
    }
}
