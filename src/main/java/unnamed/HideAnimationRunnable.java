/*
 * Finishes hiding the results panel: clears its animation, removes it with GONE, and then makes
 * the suggest and recent scroll views visible again.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class HideAnimationRunnable implements Runnable
{

    private final SearchPopupView popupView;

    public HideAnimationRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        SearchPopupView.getResultsPanel(popupView).clearAnimation();
        SearchPopupView.getResultsPanel(popupView).setVisibility(View.GONE);
        // Only views left INVISIBLE are restored; a GONE or already visible view keeps its state.
        if (SearchPopupView.getSuggestScroll(popupView).getVisibility() == View.INVISIBLE)
            SearchPopupView.getSuggestScroll(popupView).setVisibility(View.VISIBLE);
        if (SearchPopupView.getRecentScroll(popupView).getVisibility() == View.INVISIBLE)
            SearchPopupView.getRecentScroll(popupView).setVisibility(View.VISIBLE);
    }

}
