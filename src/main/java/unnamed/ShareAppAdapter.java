package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.ScreenEditIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Adapter that shows the list of apps that can handle a specific intent along with related options
 */
public class ShareAppAdapter extends BaseAdapter {

	// items to be shown in the drawer
	private final ArrayList<BaseItem> items = new ArrayList<BaseItem>();

	// used to sort the items according to priority
	private static Comparator<BaseItem> LABEL_COMPARATOR = new LabelComparator();

	private final LayoutInflater inflater;

	private int iconSize;

	/**
	 * An empty packageName searches all apps. Custom entries are added before the app query and
	 * sorted together with the apps.
	 */
	public ShareAppAdapter(Context context, String packageName, String action,
			String mimeType, ActionInfo... customEntry) {
		inflater = LayoutInflater.from(context);
		iconSize = DensityUtils.dpToPx(context, 60f);
		addCustomExtra(customEntry);
		// query to find apps that can handle the given intent
		Intent intent = new Intent(action);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType(mimeType);
		if(!TextUtils.isEmpty(packageName)){
			intent.setPackage(packageName);
		}
		PackageManager pm = context.getPackageManager();
		// add each of the found apps to the list
		for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES)) {
			ActivityItem item = new ActivityItem();
			item.label = resolveInfo.loadLabel(pm);
			// The label falls back to the activity class name and is trimmed afterwards.
			if (item.label == null)
				item.label = resolveInfo.activityInfo.name;
			item.label = StringUtils.trim((item.label == null) ? null
					: item.label.toString());
			// If the icon fails to load, the item is kept with a null icon.
			try {
				item.icon = resolveInfo.loadIcon(pm);
			} catch (Exception e) {
			}
			// set up the order
			int order = ShareHelper.getPriorityList().indexOf(
					resolveInfo.activityInfo.packageName + "/"
							+ resolveInfo.activityInfo.name);
			// if we can't find the app in the specified list
			if (order == -1)
				order = ShareHelper.getPriorityList().indexOf(
						resolveInfo.activityInfo.packageName);
			// A match at priority index 2 gives order 12. Unlisted apps get Integer.MAX_VALUE and
			// sort last. A custom entry with order below 10 sorts ahead of every listed app.
			item.order = order < 0 ? Integer.MAX_VALUE : order + 10;
			// The package comes from the application info, paired with the activity class name.
			item.component = new ComponentName(
					resolveInfo.activityInfo.applicationInfo.packageName,
					resolveInfo.activityInfo.name);
			items.add(item);
		}
		// sort the items according to priority
		Collections.sort(items, LABEL_COMPARATOR);
	}

	/**
	 * A null array or null elements are skipped. Each entry keeps its own label, icon and order.
	 */
	private void addCustomExtra(ActionInfo... customEntry) {
		if (customEntry != null) {
			for (ActionInfo entry : customEntry) {
				if (entry != null) {
					ActionItem item = new CustomEntry(this, entry);
					item.label = entry.getLabel();
					item.icon = entry.getIcon();
					item.order = entry.getOrder();
					items.add(item);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null outside the range 0 to count-1.
		return (position < 0 || position >= items.size()) ? null : items
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScreenEditIcon view;
		// Recycled views are reused as they are, so every visual property is set again below.
		if (convertView == null) {
			view = (ScreenEditIcon)inflater.inflate(R.layout.ae, parent, false);
		}
		else{
			view = (ScreenEditIcon)convertView;
		}
		BaseItem item = items.get(position);
		view.setPressingColorFilterEnabled(true);
		view.setPressingColorFilter(ShareHelper.pressedFilter);
		view.setIcon(item.icon);
		view.setText(item.label);
		view.setIconSize(iconSize);
		
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
		view.setTextColor(0xff414141); 
		return view;
	}
}
