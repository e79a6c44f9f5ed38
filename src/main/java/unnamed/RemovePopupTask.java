/*
 * Last step of a popup dismissal. It removes the popup from the content layer, clears
 * SearchPopupManager's current popup and, when requested, shows the rating hint.
 */
package unnamed;

import android.view.View;

class RemovePopupTask implements Runnable {
    final PopupDismissHandler owner;
    final boolean showHint;

    RemovePopupTask(PopupDismissHandler owner, boolean showHint) {
        this.owner = owner;
        this.showHint = showHint;
    }

    @Override
    public void run() {
        owner.launcher.getContentLayer().removeView((View) owner.popup);
        // Clearing the static makes isShowing() return false, so show() will accept a new popup.
        SearchPopupManager.popupView = null;
        if (showHint) {
            HintManager.showRatingHint(owner.launcher, HintType.NORMAL, true);
        }
    }
}
