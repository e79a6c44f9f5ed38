/*
 * Lists items that have been launched, most recently used first, and offers an edit mode that
 * shows a delete button on each displayed icon. search sorts the model's items with
 * UsageOrderComparator and keeps up to twice the page size of items with a nonzero call count.
 * RecentItemBinder records each bound icon in boundViews, and onLongClick and exitEditMode walk
 * that list to show or hide the buttons. editMode is static, so every instance and the binder
 * share it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FrequentAppsSearch extends SearchProvider {

    private PopupDialog popupDialog;

    private final static Comparator<ItemSource> usageComparator = new UsageOrderComparator();
    /**
     * True while the delete buttons are shown. onClick skips launching while it is set.
     */
    public static boolean editMode = false;

	public FrequentAppsSearch(Context context, String query) {
		super(context, query);
        // Makes boundViews non-null from construction on, so search, onLongClick and the binder
        // can use it.
        boundViews = new ArrayList<>();
	}

	@Override
	protected List<SearchResultItem> search( String keywords, CancelCheck cancelCheck ) {
        if (boundViews != null) {
            // Emptied on each search; the binder adds views back as results are bound.
            boundViews.clear();
        }

        ArrayList<ItemSource> items;
        if (LauncherPreferences.isShowHiddenAppsInSearch(App.getInstance())) {
            items = App.getInstance().getModel().getAllItems();
        } else {
            items = App.getInstance().getModel().getSortedItems();
        }

		final int maxRecentItems = getPageSize() * 2;
		// Sorts the list returned by the model in place, newest last call first.
		Collections.sort(items, usageComparator);

        List<SearchResultItem> recentItems = new ArrayList<SearchResultItem>();
		for (ItemSource item : items) {
			if (recentItems.size() >= maxRecentItems) {
				break;
			}

            // Items that were never called are skipped and do not count toward the cap.
            if (item.getCalledNum() != 0)
			    recentItems.add(new SearchResultItem(item, item.getTitle()));
		}

        // With nothing to show, edit mode is dropped so the next result set starts in normal mode.
        if (recentItems.size() == 0) {
            editMode = false;
        }

        return recentItems;
	}

    @Override
    public void onClick(View v) {
        if (!editMode) {
            super.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        SearchResultItem searchResultItem = (SearchResultItem) v.getTag();
        String title = searchResultItem.item.getTitle();

        // A long press only enters edit mode; while edit mode is on it does nothing but still
        // consumes the event by returning true.
        if (!editMode) {

            if (boundViews != null) {
                // Show the delete buttons on every bound icon
                for (int i = 0; i < boundViews.size(); i++) {
                    View boundView = boundViews.get(i);
                    boundView.findViewById(R.id.ed).setVisibility(View.VISIBLE);
                    boundView.setBackgroundDrawable(null);
                }

                editMode = true;
            }
        }

        return true;
    }

    @Override
    protected ItemBinder createAdapter() {
        return new RecentItemBinder(this, getContext());
    }

    public void dismissPopup() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    /**
     * Hides the delete buttons on all bound views and clears the flag, so clicks launch items
     * again.
     */
    public void exitEditMode() {
        if (boundViews != null) {
            for(int i = 0; i < boundViews.size(); i++) {
                View boundView = boundViews.get(i);
                boundView.findViewById(R.id.ed).setVisibility(View.GONE);
            }
        }
        editMode = false;
    }
}
