/*
 * End action of the mask fade-out started by PopupDismissHandler: it stops the mask's animation,
 * removes the mask from the drag layer and clears the shared reference.
 */
package unnamed;

class ClearAnimationTask implements Runnable {
    final PopupDismissHandler owner;

    ClearAnimationTask(PopupDismissHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (SearchPopupManager.maskView != null) {
            SearchPopupManager.maskView.clearAnimation();
            owner.launcher.getDragLayer().removeView(SearchPopupManager.maskView);
            // With the static back at null, the next apps popup creates a fresh mask.
            SearchPopupManager.maskView = null;
        }
    }
}
