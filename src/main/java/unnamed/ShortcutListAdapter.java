/*
 * Lists the entries for the current search engine and keyword as rows, and on a tap either runs a
 * search or deletes a history entry. search passes the engine that SearchHelper reports as
 * current, along with the keywords, to SearchHelper.search. createItemView inflates a fresh row
 * for each position and has ShortcutRowHolder bind it with this adapter as its click listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calmetor.launcher.R;

import java.util.List;

public class ShortcutListAdapter extends SearchResultPanel<ShortcutItem2> implements View.OnClickListener {

    public ShortcutListAdapter(Context context, String query) {
        super(context);
    }

	@Override
	protected View createItemView( int position ) {
		// Returns null when no results exist yet or the position is past the end of the list.
		if (items == null || items.size() <= position) return null;

		ShortcutItem2 item = items.get(position);
		View row;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		row = inflater.inflate(R.layout.ak, null);
		new ShortcutRowHolder(this, row).bind(item);

		return row;
	}

	@Override
	protected List<ShortcutItem2> search( String keywords, CancelCheck cancelCheck ) {

        return SearchHelper.search(getContext(), SearchHelper.getCurrent(getContext()), keywords);
    }

	@Override
	protected boolean hasDividers() {
		return false;
	}

	@Override
	public void onClick( View v ) {
		if (v.getTag() != null && v.getTag() instanceof ShortcutItem2) {

			ShortcutItem2 item = (ShortcutItem2) v.getTag();
			// A button tap on a removable entry deletes it from the history and the list and then
			// redraws. For any other entry it runs the search, just as a row tap does.
			if (v.getId() == R.id.ef) {
				if (item.removable) {
					SearchHistory.removeHistory(getContext(), item.getComponentName());
					items.remove(item);
					updateViews();
				}
				else {
					popup.runSearch(item.getComponentName(), item.flags);
				}
			}
			else {
				popup.runSearch(item.getComponentName(), item.flags);
			}
		}
	}

}
