/*
 * Jumps the recent scroll view, without animation, to the popup's minimum scroll offset, the lower
 * rest point used by the snap logic.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class ResetScrollRunnable
    implements Runnable
{
    private final SearchPopupView popupView;

    public ResetScrollRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        SearchPopupView.getRecentScroll(popupView).scrollTo(0, SearchPopupView.getMinScrollOffset(popupView));
    }
}
