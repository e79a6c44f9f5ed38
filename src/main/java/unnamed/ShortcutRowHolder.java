/*
 * Looks up the views of one result row once and fills them from a ShortcutItem2. bind picks the
 * icon and badge images by whether the entry is removable and shows its display label. It tags
 * both the row and the remove button with the entry, so the adapter's single click handler can
 * tell which entry, and which of the two views, was tapped.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetor.launcher.R;

class ShortcutRowHolder {

    final ShortcutListAdapter adapter;
    private View rowView;
    private View contentView;
    private View removeButton;
    private ImageView iconView;
    private ImageView badgeView;
    private TextView titleView;

    public ShortcutRowHolder(ShortcutListAdapter adapter, View itemView) {

        this.adapter = adapter;
        this.rowView = itemView;

        this.contentView = itemView.findViewById(R.id.ee);
        this.removeButton = itemView.findViewById(R.id.ef);
        this.iconView = (ImageView) itemView.findViewById(R.id.a1);
        this.badgeView = (ImageView) itemView.findViewById(R.id.as);
        this.titleView = (TextView) itemView.findViewById(R.id.t);
    }

    public void bind(ShortcutItem2 item) {
        // Removable entries get their own icon and badge pair; all other entries, with or without
        // flags, get the same other pair.
        if (item.removable) {
            iconView.setImageResource(R.drawable.c5);
            badgeView.setImageResource(R.drawable.c7);
        } else if (item.flags != 0) {
            iconView.setImageResource(R.drawable.c9);
            badgeView.setImageResource(R.drawable.c8);
        } else {
            iconView.setImageResource(R.drawable.c9);
            badgeView.setImageResource(R.drawable.c8);
        }

        removeButton.setTag(item);
        // Both views share one listener, the adapter, which tells them apart by view id.
        removeButton.setOnClickListener(adapter);

        titleView.setText(item.getDisplayLabel());

        rowView.setTag(item);
        rowView.setOnClickListener(adapter);
    }
}
