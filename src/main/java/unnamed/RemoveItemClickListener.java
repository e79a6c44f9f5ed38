/*
 * Handles a tap on a delete button: removes the tapped view from the provider's bound list, resets
 * and removes the item if it is an AppShortcut, then sets the provider's query to an empty string.
 */
package unnamed;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {

    final RecentItemBinder holder;

    RemoveItemClickListener(RecentItemBinder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick( View v ) {
        SearchResultItem item = (SearchResultItem) v.getTag();

        if (holder.owner.boundViews != null) {
            holder.owner.boundViews.remove(v);
        }
        // Only AppShortcut items are reset and removed; other item types only lose their view
        // entry.
        if (item.item instanceof AppShortcut) {
            AppShortcut appInfo = (AppShortcut) item.item;
            appInfo.reset();
            FolderUtils.removeItem(holder.mContext, appInfo);
        }

        holder.owner.setQuery("");

    }
}
