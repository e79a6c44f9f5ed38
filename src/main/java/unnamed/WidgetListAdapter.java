/*
 * The adapter builds one flat list at construction and renders each entry as a single text row.
 * Built-in entries show only their label; provider entries show their loaded label plus a 32 dp
 * icon on the left. The list never changes after construction, so positions stay stable and double
 * as item ids.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget picker's list: the launcher's own widgets (ItemInfo) first, then the installed app
 * widget providers in the order given (WidgetItem). WidgetPickListener acts on the chosen entry.
 */
public class WidgetListAdapter extends BaseAdapter {
    private final Launcher launcher;
    private final List<Object> items = new ArrayList<Object>();

    public WidgetListAdapter(Launcher launcher, List<AppWidgetProviderInfo> providers) {
        this.launcher = launcher;
        items.addAll(ItemInfo.getAll(launcher));
        for (AppWidgetProviderInfo provider : providers) {
            items.add(new WidgetItem(provider));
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
        // The row layout's root must be a TextView, and a recycled row is reused as is, so every
        // field set below is set again on each call.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(launcher).inflate(R.layout.dialog_select_item_icon_and_text, parent, false));
        Object item = items.get(position);
        Drawable icon = null;
        if (item instanceof ItemInfo) {
            view.setText(((ItemInfo) item).getLabel());
        } else {
            AppWidgetProviderInfo provider = ((WidgetItem) item).providerInfo;
            view.setText(provider.loadLabel(launcher.getPackageManager()));
            icon = provider.loadIcon(launcher, launcher.getResources().getDisplayMetrics().densityDpi);
            if (icon != null) {
                int size = DensityUtils.dpToPx(launcher, 32f);
                // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized
                // here to a 32 dp square.
                icon.setBounds(0, 0, size, size);
            }
        }
        // Built-in entries pass a null icon, which clears any icon left on a recycled row.
        view.setCompoundDrawables(icon, null, null, null);
        return view;
    }
}
