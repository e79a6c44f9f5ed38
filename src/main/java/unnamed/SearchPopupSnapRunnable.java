/*
 * Snaps the recent scroll view to the nearer of its two rest offsets, unless the popup's state is
 * locked.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class SearchPopupSnapRunnable
    implements Runnable
{
    private final SearchPopupView popupView;

    public SearchPopupSnapRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        if (!SearchPopupView.isStateLocked(popupView)) {
            // Only a position strictly between min and max snaps: above the midpoint to max,
            // otherwise to min; for min 0 and max 300, 160 goes to 300 and 150 to 0.
            if (SearchPopupView.getRecentScroll(popupView).getScrollY() > SearchPopupView.getMinScrollOffset(popupView) && SearchPopupView.getRecentScroll(popupView).getScrollY() < SearchPopupView.getMaxScrollOffset(popupView)) {
                if (SearchPopupView.getRecentScroll(popupView).getScrollY() > (SearchPopupView.getMinScrollOffset(popupView) + SearchPopupView.getMaxScrollOffset(popupView)) / 2) {
                    SearchPopupView.getRecentScroll(popupView).smoothScrollTo(0, SearchPopupView.getMaxScrollOffset(popupView));
                    return;
                }
                SearchPopupView.getRecentScroll(popupView).smoothScrollTo(0, SearchPopupView.getMinScrollOffset(popupView));
            } else if (SearchPopupView.getRecentScroll(popupView).getScrollY() < 0) {
                SearchPopupView.getRecentScroll(popupView).smoothScrollTo(0, 0);
            }
        }
    }
}
