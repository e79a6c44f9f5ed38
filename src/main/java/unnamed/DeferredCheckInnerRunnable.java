/*
 * Posted by DeferredCheckRunnable: the first run only marks the popup as having appeared, and any
 * later run, once the flag is set, shows the overlay.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

class DeferredCheckInnerRunnable
    implements Runnable
{
    final DeferredCheckRunnable owner;

    DeferredCheckInnerRunnable(final DeferredCheckRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!SearchPopupView.getHasAppeared(this.owner.popupView)) {
            SearchPopupView.setHasAppeared(this.owner.popupView, true);
        }
        else {
            SearchPopupView.showOverlayFor(this.owner.popupView);
        }
    }
}
