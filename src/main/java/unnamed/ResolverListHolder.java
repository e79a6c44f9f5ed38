/*
 * Adapter that copies the resolved home activities, sorts them by display name, and works out each
 * row's title and optional subtitle once, in the constructor. getView then binds this precomputed
 * list to rows inflated from a platform layout. indexOfPackage maps a package to its row position,
 * and watchLayout hooks a layout listener onto the activity's list.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmetor.launcher.support.settings.ResolverActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list of ResolverActivity: the home apps sorted by label as the system chooser sorts them,
 * each drawn with the system's own row layout. Apps that share a label get their application
 * label, or else their package name, as subtitle.
 */
public class ResolverListHolder extends BaseAdapter {

    final ResolverActivity activity;
    private final List<ResolveItem> items = new ArrayList<ResolveItem>();
    private final LayoutInflater inflater;
    private final int rowLayoutId;

    public ResolverListHolder(ResolverActivity activity, List<ResolveInfo> infos) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Looks up the platform's own row layout by name; getIdentifier returns 0 when it is
        // absent, so the app falls back to activity_list_item.
        int layoutId = ResolverActivity.resources.getIdentifier("resolve_list_item", "layout", "android");
        rowLayoutId = layoutId > 0 ? layoutId : android.R.layout.activity_list_item;

        PackageManager pm = activity.getPackageManager();
        // Sorting a copy leaves the caller's list in its original order.
        List<ResolveInfo> sorted = new ArrayList<ResolveInfo>(infos);
        Collections.sort(sorted, new ResolveInfo.DisplayNameComparator(pm));
        for (int i = 0; i < sorted.size(); i++) {
            ResolveInfo info = sorted.get(i);
            CharSequence label = info.loadLabel(pm);
            CharSequence subtitle = null;
            // Relies on the sort putting equal labels next to each other, so checking both
            // neighbours finds every duplicate; for labels "Home", "Home", "Mail", only the two
            // "Home" rows get subtitles.
            boolean sameAsPrevious = i > 0 && label.toString().equals(sorted.get(i - 1).loadLabel(pm).toString());
            boolean sameAsNext = i + 1 < sorted.size() && label.toString().equals(sorted.get(i + 1).loadLabel(pm).toString());
            if (sameAsPrevious || sameAsNext) {
                CharSequence appLabel = info.activityInfo.applicationInfo.loadLabel(pm);
                // When the application label matches the activity label too, it would not tell the
                // rows apart, so the package name is shown instead.
                subtitle = appLabel.toString().equals(label.toString()) ? info.activityInfo.packageName : appLabel;
            }
            items.add(new ResolveItem(activity, info, label, subtitle));
        }
    }

    /**
     * Returns the first row with that package, or -1 when there is none; packageName must not be
     * null.
     */
    public int indexOfPackage(String packageName) {
        for (int i = 0; i < items.size(); i++) {
            if (packageName.equals(items.get(i).resolveInfo.activityInfo.packageName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * After the next layout the hint is placed: on the dialog chooser at this launcher's row,
     * otherwise against the whole list.
     */
    public void watchLayout() {
        if (FeatureFlags.shouldLocateResolverItem()) {
            // selectedPosition is the row the listener is built to locate.
            activity.listView.getViewTreeObserver().addOnGlobalLayoutListener(new ItemLayoutListener(this, activity.selectedPosition));
        } else {
            activity.listView.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutListener(this));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(rowLayoutId, parent, false);
            // The holder is created once per inflated row and reused through the tag when the row
            // is recycled.
            view.setTag(new ResolverItemHolder(view));
        }
        ResolverItemHolder holder = (ResolverItemHolder) view.getTag();
        ResolveItem item = items.get(position);
        // The platform layout may lack any of these views, so each one is checked before use.
        if (holder.title != null) {
            holder.title.setText(item.label);
        }
        if (holder.subtitle != null) {
            if (item.subtitle != null) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(item.subtitle);
            } else {
                // Hiding the subtitle keeps a recycled row from showing the subtitle of the app it
                // displayed before.
                holder.subtitle.setVisibility(View.GONE);
            }
        }
        if (holder.icon != null) {
            if (item.icon == null) {
                // While the item has no icon, each bind starts a new IconLoadTask and shows the
                // null icon for now.
                new IconLoadTask(activity).execute(item);
            }
            holder.icon.setImageDrawable(item.icon);
        }
        return view;
    }
}
