/*
 * Replays a click on the popup's search button by calling the popup's own onClick with that button
 * as the view.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class ClickDelegateRunnable
implements Runnable
{
    private final SearchPopupView popupView;

    public ClickDelegateRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        popupView.onClick(SearchPopupView.getSearchButton(popupView));
    }
}
