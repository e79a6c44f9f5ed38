package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmetor.launcher.R;
import com.calmetor.launcher.main.ui.components.FolderAppIcon;

import java.util.List;

/**
 * The grid of the classic folder popup: one FolderAppIcon per child, tagged with it, and while
 * something is dragged in from outside one more, empty slot at the end to drop it on. Every bound
 * view is handed to the host (handleDrop) so a running drag-sort can shift it.
 */
public class FolderGridAdapter extends BaseAdapter implements ItemClickInfo {
    private final LayoutInflater inflater;
    private final WorkspaceHost host;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final List<? extends DesktopItem> items;
    private final IconCache iconCache;
    private boolean emptySlot;

    public FolderGridAdapter(Context context, WorkspaceHost host, View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener, List<? extends DesktopItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.host = host;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.items = items;
        this.iconCache = IconCache.getInstance(context);
    }

    public void addEmptySlot() {
        if (!emptySlot) {
            emptySlot = true;
            notifyDataSetChanged();
        }
    }

    public void removeEmptySlot() {
        if (emptySlot) {
            emptySlot = false;
            notifyDataSetChanged();
        }
    }

    /** Whether the grid ends with the empty slot, which is not an item. */
    public boolean hasFooter() {
        return emptySlot;
    }

    @Override
    public int getCount() {
        return items.size() + (emptySlot ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < items.size() ? items.get(position).getId() : -1L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderAppIcon view = convertView instanceof FolderAppIcon
                ? (FolderAppIcon) convertView
                : (FolderAppIcon) inflater.inflate(R.layout.folder_app_icon, parent, false);
        view.clearAnimation();
        if (position >= items.size()) {
            view.setTag(null);
            view.setText(null);
            view.setIcon((android.graphics.drawable.Drawable) null);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            view.setVisibility(View.INVISIBLE);
        } else {
            DesktopItem item = items.get(position);
            view.setTag(item);
            view.setText(item.getLabel());
            view.setIcon(item.getDrawable(iconCache));
            view.setValue(item.getSortKey());
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
            view.setVisibility(View.VISIBLE);
        }
        host.handleDrop(view, position);
        return view;
    }
}
