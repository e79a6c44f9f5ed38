/*
 * One-shot layout listener on the resolver list that chooses the view passed to onLocationLocated:
 * the whole list when this launcher is not the last chosen one, otherwise a single row.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.calmetor.launcher.support.settings.ResolverActivity;

class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ResolverListHolder holder;

    PopupLayoutListener(ResolverListHolder holder) {
        this.holder = holder;
    }

    public void onGlobalLayout() {
        ViewTreeObserver treeObserver = holder.activity.listView.getViewTreeObserver();
        // The listener removes itself first, so later layout passes never run it again.
        treeObserver.removeGlobalOnLayoutListener(this);
        if (!HomeLauncherHelper.isLastChosenLauncher(holder.activity.getApplicationContext())) {
            ResolverActivity.onLocationLocated(
                holder.activity,
                holder.activity.listView,
                holder.activity.anchorView
            );
            return;
        }
        // Passes the child at index first visible position + 1, which is the second visible row
        // when the list sits at the top.
        ResolverActivity.onLocationLocated(
            holder.activity,
            holder.activity.listView.getChildAt(holder.activity.listView.getFirstVisiblePosition() + 1),
            holder.activity.anchorView
        );
    }

}
