/*
 * Shows apps as rows of a dialog list: subclasses fill items, and each AppInfoBase becomes one
 * platform dialog row, with recycled rows reused and the app icon drawn at a fixed square size
 * left of its label.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog list of apps: one row per AppInfo, its icon left of its label.
 */
public abstract class AppInfoListBase extends BaseAdapter {
    protected final List<AppInfoBase> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final int iconSize;

    protected AppInfoListBase(Context context) {
        inflater = LayoutInflater.from(context);
        // 36 dp in pixels, truncated; at density 2.0 it is 72, which gives 24 px of padding beside
        // the icon.
        iconSize = (int) (context.getResources().getDisplayMetrics().density * 36);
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
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.select_dialog_item, parent, false));
        AppInfoBase info = items.get(position);
        view.setText(info.label);
        Drawable icon = info.icon;
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        // A null icon is still set, which clears any icon a recycled row may still carry.
        view.setCompoundDrawables(icon, null, null, null);
        view.setCompoundDrawablePadding(iconSize / 3);
        return view;
    }
}
