/*
 * Inflates the popup's overlay from its ViewStub, stores it, hides it, sets up its child views and
 * then shows it.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;

import com.calmetor.launcher.R;
import com.calmetor.launcher.components.search.global.SearchPopupView;

public class InflateStubRunnable
    implements Runnable
{
    private final SearchPopupView popupView;

    public InflateStubRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        // The stub is replaced by its inflated layout, so this lookup and cast work only the first
        // time.
        SearchPopupView.setOverlay(popupView, ((ViewStub)popupView.findViewById(R.id.eb)).inflate());
        SearchPopupView.getOverlay(popupView).setVisibility(View.GONE);
        SearchPopupView.initViewsFor(popupView);
        SearchPopupView.showOverlayFor(popupView);
    }
}
