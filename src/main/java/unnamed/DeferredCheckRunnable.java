/*
 * Rather than acting directly, posts a DeferredCheckInnerRunnable to the popup's handler, pushing
 * the check one more message later.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class DeferredCheckRunnable
    implements Runnable
{
    final SearchPopupView popupView;

    public DeferredCheckRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        popupView.handler.post(new DeferredCheckInnerRunnable(this));
    }
}
