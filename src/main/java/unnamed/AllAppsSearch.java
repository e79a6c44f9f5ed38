/*
 * Finds items whose label contains the typed text and returns them with the matched part
 * highlighted. loadAllItems builds the full item list once per instance, sorts it by title and
 * caches it in cachedItems. search then scans that cache in order and stops at the page size or
 * when the cancel check fires. Building the list may block the calling thread while the shared
 * model finishes loading.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.calmetor.launcher.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllAppsSearch extends SearchProvider {

    /**
     * Null until the first loadAllItems call, then reused for the life of the instance, so later
     * changes to the model are not seen by this instance.
     */
    private ArrayList<SearchResultItem> cachedItems = null;

    public AllAppsSearch(Context context, String query) {
        super(context, query);
    }

    private List<SearchResultItem> loadAllItems() {
        if (cachedItems != null) {
            return cachedItems;
        }

        // Set before loading starts, so an empty model still yields an empty cached list and the
        // next call returns it without reloading.
        cachedItems = new ArrayList<SearchResultItem>();

        App app = (App) getContext().getApplicationContext();

        // Wait up to 60 * 500 ms for the model to finish loading
        if (!app.getModel().ready) {
            // That is up to 30 s of blocking on the calling thread. An interrupt ends the wait,
            // and after it or the last try the list is built from whatever the model holds.
            for (int i = 0; i < 60 && !app.getModel().ready; i++) {
                if (!app.getModel().isLoaded())
                    app.getModel().forceReload(getContext());
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        ArrayList<ItemSource> items;
        // With the preference on, the list comes from getAllItems, otherwise from getSortedItems.
        if (LauncherPreferences.isShowHiddenAppsInSearch(app)) {
            items = app.getModel().getAllItems();
        } else {
            items = app.getModel().getSortedItems();
        }

        // This order is the result order: matches come out in title order, and the page-size cap
        // keeps the earliest titles.
        Collections.sort(items, LauncherModel.TITLE_COMPARATOR);

        for (ItemSource item : items) {
            cachedItems.add(new SearchResultItem(item, item.getTitle()));
        }

        return cachedItems;
    }

    @Override
    protected List<SearchResultItem> search(String keywords, CancelCheck cancelCheck) {
        List<SearchResultItem> search_result = new ArrayList<SearchResultItem>();

        // Null or empty keywords return an empty list without touching the model.
        if (!TextUtils.isEmpty(keywords)) {
            List<SearchResultItem> all = loadAllItems();

            if (TextUtils.isEmpty(keywords)) {
                search_result = all;
            } else {
                int num = getPageSize();
                int size = all.size();
                String key = keywords.toLowerCase();

                // Ends at whichever comes first: the end of the list, cancellation, or num
                // matches. With a page size of 8 and 20 matching items, only the first 8 in sorted
                // order are returned.
                for (int i = 0; i < size && !cancelCheck.isCancelled() && search_result.size() < num; i++) {
                    SearchResultItem item = all.get(i);
                    // The lowercased key is matched against the label, and the same offsets then
                    // cut the title. For title "mail" and key "ai", start is 1, giving "m<font
                    // color=\"#24CFEA\">ai</font>l".
                    int start = item.getLabel().indexOf(key);

                    if (start >= 0) {
                        // Highlight the matched part of the title
                        String s = item.item.getTitle().substring(0, start) + "<font color=\"#24CFEA\">"
                                + item.item.getTitle().substring(start, start + key.length()) + "</font>" + item.item.getTitle().substring(start + key.length());

                        // The new result wraps the same source item, but its label is the Spanned
                        // from Html.fromHtml, so the highlight colour is rendered.
                        SearchResultItem entry = new SearchResultItem(item.item, Html.fromHtml(s));
                        search_result.add(entry);
                    }
                }
            }

        }

        return search_result;
    }

}
