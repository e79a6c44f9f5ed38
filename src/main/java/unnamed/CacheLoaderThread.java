/*
 * Background thread that fetches the search engine list, then loads it and, when it is non-empty,
 * sets the popup's engine to the helper's current one.
 */
package unnamed;

import com.calmetor.launcher.components.search.global.SearchPopupView;

import java.util.List;

public class CacheLoaderThread extends Thread
{

    private final SearchPopupView popupView;

    public CacheLoaderThread(final SearchPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void run() {
        SearchHelper.fetchEngines(popupView.getContext().getApplicationContext());
        final List<SearchEngine> list = SearchHelper.loadEngines(popupView.getContext().getApplicationContext());
        if (list != null && list.size() > 0) {
            SearchPopupView.setSearchEngine(popupView, SearchHelper.getCurrent(popupView.getContext().getApplicationContext()));
        }
        // The retry flag is cleared whether or not any engines were found.
        SearchPopupView.setRetryScheduled(popupView, false);
    }
}
