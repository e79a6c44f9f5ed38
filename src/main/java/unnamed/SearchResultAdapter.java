/*
 * Shows the available search engines in a list, marks the one in use and loads each engine's icon,
 * and switches the engine when a row is tapped. getView reuses rows, compares each engine's id
 * with the popup's current engine, and asks the popup's search session for the icon. onItemClick
 * stores the choice through SearchHelper, reads it back into the popup and hides the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.components.search.global.SearchPopupView;

import java.util.List;

public class SearchResultAdapter extends ArrayAdapter<SearchEngine> implements AdapterView.OnItemClickListener {
	final SearchPopupView searchPopup;

	public SearchResultAdapter( SearchPopupView searchPopup, Context context, List<SearchEngine> items ) {
		// The layout resource passed is 0 because getView inflates its own row layout.
		super( context, 0, items );
		this.searchPopup = searchPopup;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		SearchEngine item = getItem(position);
		View row = convertView;

		// A recycled row is reused as it is, so every field below is set again to clear content
		// left by another engine.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(R.layout.ak, null);
		}

		row.setTag(item);

		((TextView) row.findViewById(R.id.t)).setText(item.getName());
		((TextView) row.findViewById(R.id.t)).setTextColor(0xFF3E3E3E);

		((ViewGroup.MarginLayoutParams) ((TextView) row.findViewById(R.id.t)).getLayoutParams()).leftMargin = DensityUtils.dpToPx(getContext(), 8.0F);
		row.findViewById(R.id.ef).setBackgroundDrawable(null);

		// Mark the currently selected search engine
		if (SearchPopupView.getSearchEngine(searchPopup).getId() == item.getId()) {
			((ImageView) row.findViewById(R.id.as)).setImageResource(R.drawable.ca);
		}
		else {
			((ImageView) row.findViewById(R.id.as)).setImageResource(0);
		}

		// The icon is set when loadBitmap returns a message. On null the icon view is cleared
		// until the async load delivers the icon.
		SearchResultMessage query = new SearchResultMessage(item, item.getIcon(), row, searchPopup.handler, 0x4);
		query = (SearchResultMessage) SearchPopupView.getSearchSession(searchPopup).loadBitmap(query);
		if (query != null) {
			((ImageView) row.findViewById(R.id.a1)).setImageBitmap(query.bitmap);
		}
		else {
			((ImageView) row.findViewById(R.id.a1)).setImageBitmap(null);
		}

		return row;
	}

	@Override
	public void onItemClick( AdapterView<?> view, View v, int position, long id ) {
		SearchHelper.setCurrent(getContext(), getItem(position));

		// The engine is read back from SearchHelper rather than taken from the tapped item, so the
		// popup holds whatever setCurrent stored.
		SearchEngine currentEngine = SearchHelper.getCurrent(getContext());
		SearchPopupView.setSearchEngine(searchPopup, currentEngine);

		SearchPopupView.setResultsShown(searchPopup, false);
	}
}
