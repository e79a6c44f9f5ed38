/*
 * Tells the popup's background view to refresh itself; holding only the popup, it can be queued to
 * run later.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class RefreshRunnable
    implements Runnable
{

    private final SearchPopupView popupView;

    public RefreshRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        SearchPopupView.getBackgroundView(popupView).refresh();
    }

}
