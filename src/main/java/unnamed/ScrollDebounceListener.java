/*
 * Debounces scrolling of the expanded popup: each scroll change calls the popup's reserved hook
 * and pushes the pending runnable back to 100 ms after the latest change.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class ScrollDebounceListener
implements ViewTreeObserver.OnScrollChangedListener
{
    private final SearchPopupView popupView;
    private final Runnable pendingRunnable;

    public ScrollDebounceListener(final SearchPopupView popupView, final Runnable pendingRunnable) {
        this.popupView = popupView;
        this.pendingRunnable = pendingRunnable;
    }

    @Override
    public void onScrollChanged() {
        if (SearchPopupView.isExpanded(popupView)) {
            SearchPopupView.callReserved(popupView);
            // Removing first keeps one pending copy; changes at 0, 50 and 120 ms run the runnable
            // once, at about 220 ms.
            popupView.handler.removeCallbacks(this.pendingRunnable);
            popupView.handler.postDelayed(this.pendingRunnable, 100L);
        }
    }
}
