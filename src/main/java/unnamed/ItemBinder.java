package unnamed;

import android.content.Context;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.ScreenEditIcon;

/**
 * Builds the tile of one app in a SearchProvider's panel: icon, label, and the provider as its
 * click and long-click listener, with the result item as the tag.
 */
public class ItemBinder {
	protected final SearchProvider provider;
	protected final Context mContext;

	public ItemBinder(SearchProvider provider, Context context) {
		this.provider = provider;
		this.mContext = context;
	}

	protected int getLayoutId() {
		return R.layout.aj;
	}

	protected void bindView(ScreenEditIcon convertView, SearchResultItem item) {
		convertView.setIcon(item.item.loadIcon(IconCache.getInstance(mContext)));
		convertView.setText(item.getDisplayLabel());
		convertView.setTag(item);
		convertView.setOnClickListener(provider);
		convertView.setOnLongClickListener(provider);
	}
}
