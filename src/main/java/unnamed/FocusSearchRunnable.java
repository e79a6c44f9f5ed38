/*
 * Gives the search input focus and then shows the keyboard; focus comes first so the keyboard has
 * a focused field.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class FocusSearchRunnable
    implements Runnable
{
    private final SearchPopupView popupView;

    public FocusSearchRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        SearchPopupView.getSearchInput(popupView).requestFocus();
        SearchPopupView.showKeyboardFor(popupView);
    }
}
