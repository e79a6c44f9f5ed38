/*
 * Background thread that fetches the engine list, then loads it and, when it holds at least one
 * engine, replaces the popup's engine with the helper's current one.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

import java.util.List;

public class CacheReloadThread extends Thread
{
    private final SearchPopupView popupView;

    public CacheReloadThread(SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        SearchHelper.fetchEngines(popupView.getContext().getApplicationContext());
        final List<SearchEngine> list = SearchHelper.loadEngines(popupView.getContext().getApplicationContext());
        if (list != null && list.size() > 0) {
            SearchPopupView.setSearchEngine(popupView, SearchHelper.getCurrent(popupView.getContext().getApplicationContext()));
        }
        // Runs after both outcomes, so the retry flag ends false even when the list was null or
        // empty.
        SearchPopupView.setRetryScheduled(popupView, false);
    }
}
