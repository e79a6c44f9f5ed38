package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class ClearFlagRunnable
    implements Runnable
{
    private final SearchPopupView popupView;

    public ClearFlagRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        // Only clears the transitioning flag and leaves views untouched.
        SearchPopupView.setTransitioning(popupView, false);
    }
}
