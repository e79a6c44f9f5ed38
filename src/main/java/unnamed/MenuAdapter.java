package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The rows of the launcher menu: one MenuEntry per item, each drawing its own row view.
 */
public class MenuAdapter extends BaseAdapter {
	private final Context context;
	private final List<MenuEntry> entries;

	public MenuAdapter(Context context, List<MenuEntry> entries) {
		this.context = context;
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return entries.get(position).releaseViewFlag;
	}

	/**
	 * The entry keeps its row until releaseView, so convertView is not used.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return entries.get(position).createView(context);
	}
}
