/*
 * Binds a frequent-app result to its icon view, registers the view in the provider's boundViews,
 * and sets the view's delete button to match the shared edit mode.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.ScreenEditIcon;

class RecentItemBinder extends ItemBinder {

    final FrequentAppsSearch owner;

    RecentItemBinder( FrequentAppsSearch provider, Context context ) {
        super(provider, context);
        this.owner = provider;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aj;
    }

    @Override
    protected void bindView( ScreenEditIcon convertView, SearchResultItem item ) {
        super.bindView(convertView, item);
        // The contains check keeps a recycled view from being listed twice.
        if (!owner.boundViews.contains(convertView)) {
            owner.boundViews.add(convertView);
        }

        ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.ed);
        // Visibility is set both ways because views are reused, and a recycled view would
        // otherwise keep the state of its previous item.
        if (FrequentAppsSearch.editMode) {
            deleteBtn.setVisibility(View.VISIBLE);
        }
        else {
            deleteBtn.setVisibility(View.GONE);
        }
        // The tag carries the item to RemoveItemClickListener.
        deleteBtn.setTag(item);
        deleteBtn.setOnClickListener(new RemoveItemClickListener(this));
    }

}
