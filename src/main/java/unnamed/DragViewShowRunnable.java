/*
 * DragView posts this after attaching a sub-panel window; when run, it sets the view's animator to
 * reversed.
 */
package unnamed;

class DragViewShowRunnable implements Runnable {
    final DragView view;

    DragViewShowRunnable(final DragView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animator.setReversed(true);
    }

}
