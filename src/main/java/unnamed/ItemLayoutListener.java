/*
 * One-shot layout listener: after the resolver list lays out, it finds the row view for an adapter
 * position and, when the feature flag allows, passes it to onLocationLocated with the anchor view.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.calmetor.launcher.support.settings.ResolverActivity;

class ItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ResolverListHolder holder;
    final int index;

    ItemLayoutListener(ResolverListHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    public void onGlobalLayout() {
        holder.activity.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // getChildAt takes a visible-child index, so the adapter index is offset: index 5 with
        // first visible 3 gives child 2, and a row that is off screen gives null.
        View childAt = holder.activity.listView.getChildAt(index - holder.activity.listView.getFirstVisiblePosition());
        if (FeatureFlags.shouldLocateResolverItem()) {
            ResolverActivity.onLocationLocated(
                holder.activity,
                childAt,
                holder.activity.anchorView
            );
        }
    }

}
