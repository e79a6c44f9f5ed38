/*
 * List adapter with one row per indexer row. Each row is an AppsListItem holding one icon per
 * column, filled with the indexer's items for the section and row that the position maps to.
 * Clicks and long clicks on filled icons go to the content view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmetor.launcher.R;
import com.calmetor.launcher.components.search.allapps.AppsContentView;
import com.calmetor.launcher.components.search.allapps.AppsListAppIcon;
import com.calmetor.launcher.components.search.allapps.AppsListItem;

public final class SectionedAppsAdapter extends BaseAdapter {
	final AppsContentView contentView;

	private SectionedAppsAdapter(AppsContentView contentView) {

		this.contentView = contentView;
	}

	public SectionedAppsAdapter(AppsContentView contentView,
			AppsContentViewAccess access) {
		this(contentView);
	}

	public void notifyChanged() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rows from the indexer, so each section contributes its size divided by the column count,
		// rounded up.
		return AppsContentView.getIndexAdapter(contentView).getRowCount();
	}

	@Override
	public Object getItem(int position) {
		// The item and id are just the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppsListItem view;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(AppsContentView
					.getParentContext(contentView));
			view = (AppsListItem) inflater.inflate(R.layout.f, null);
		} else {
			view = (AppsListItem) convertView;
		}

		int sectionStart;
		int section;
		SearchResult[] items;
		int index;
		// The position is converted to a section and a row within it: with starts 0, 2, 2,
		// position 2 maps to section 2 and row 0.
		section = AppsContentView.getIndexAdapter(contentView)
				.getSectionForPosition(position);
		sectionStart = AppsContentView.getIndexAdapter(contentView)
				.getPositionForSection(section);

		items = AppsContentView.getIndexAdapter(contentView).getItemsAt(
				section, position - sectionStart);
		AppsListAppIcon[] appIcons = view.getAppIcons();

		// The icon count is resized whenever it differs from the number of slots per row.
		if (appIcons.length != items.length) {
			view.setIconCount(items.length);
			appIcons = view.getAppIcons();
		}

		for (index = 0; index < items.length; index++) {
			if (items[index] != null) {
				appIcons[index].setText(items[index].title);
				appIcons[index]
						.setIcon(items[index].item
								.loadIcon(IconCache
										.getInstance(AppsContentView
												.getOwnerContext(contentView))));
				appIcons[index].setTag(items[index]);
				appIcons[index].setOnClickListener(contentView);
				appIcons[index].setOnLongClickListener(contentView);
			} else {
				appIcons[index].setText(null);
				appIcons[index].setIcon((Drawable) null);
				appIcons[index].setTag(null);
				appIcons[index].setOnClickListener(null);
				appIcons[index].setOnLongClickListener(null);
			}
		}
		view.getIconContainer().setOnClickListener(contentView);
		// Only a section's first row shows its title, and the first argument is true only for the
		// very first row.
		if (position == sectionStart) {
			view.setSectionHeader(position == 0, AppsContentView
					.getIndexAdapter(contentView).getSectionTitles()[section]);
		} else {
			view.setSectionHeader(false, null);
		}
		return view;
	}
}
