/*
 * Loads the cached search engine list and, if it holds at least one engine, gives the popup the
 * helper's current engine.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

import java.util.List;

public class CacheLoadRunnable
    implements Runnable
{

    private final SearchPopupView popupView;

    public CacheLoadRunnable(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        final List<SearchEngine> list = SearchHelper.loadEngines(popupView.getContext().getApplicationContext());
        // A popup that already has an engine keeps it; a null or empty list leaves the popup
        // untouched.
        if (list != null && list.size() > 0 && SearchPopupView.getSearchEngine(popupView) == null) {
            SearchPopupView.setSearchEngine(popupView,SearchHelper.getCurrent(popupView.getContext().getApplicationContext()));
        }
    }
}
