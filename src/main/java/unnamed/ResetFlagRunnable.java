/*
 * Sets the popup's results-shown flag to false when run, for use as a posted or delayed task.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class ResetFlagRunnable
    implements Runnable
{
    private final SearchPopupView popupView;

    public ResetFlagRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        // Closes the engine panel.
        SearchPopupView.setResultsShown(popupView, false);
    }
}
