/*
 * One-shot layout listener on the resolver dialog's view. When the feature flag allows, it
 * computes static positions for the selected row and the list bottom. It then passes the dialog
 * view and the selected row to onLocationLocated.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.calmetor.launcher.support.settings.ResolverActivity;

public class ResolverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ResolverActivity activity;

    public ResolverLayoutListener(ResolverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver treeObserver = activity.alertParams.mView.getViewTreeObserver();
        treeObserver.removeGlobalOnLayoutListener(this);
        int y;
        if (FeatureFlags.shouldAdjustResolverLayout()) {
            // listView is refreshed from the activity before it is used.
            activity.listView = activity.getListView();
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int extraHeight;
            int top = rect.top;
            // Height of the visible rows plus a 100-pixel margin; last minus first is one less
            // than the row count. With rows 0 to 4 visible and itemHeight 80, this gives 4×80+100
            // = 420.
            y = (activity.listView.getLastVisiblePosition() - activity.listView.getFirstVisiblePosition()) * ResolverActivity.itemHeight + 100;
            int buttonsHeight = activity.alertParams.mView.getMeasuredHeight();
            // Offsets of the selected item and of the list bottom within a 960-pixel-high frame
            extraHeight = (960 - top - y - buttonsHeight) / 2;
            // With top 40, y 420 and buttons 200, extraHeight is (960-40-420-200)/2 = 150. A
            // selected row two below the first sits at 150+100+2×80 = 410, and with 5 visible rows
            // the bottom is 150+100+5×80 = 650.
            ResolverActivity.selectedItemTop = extraHeight + 100 + (activity.selectedPosition - activity.listView.getFirstVisiblePosition()) * ResolverActivity.itemHeight;
            ResolverActivity.listBottom = extraHeight + 100 + (activity.listView.getLastVisiblePosition() - activity.listView.getFirstVisiblePosition() + 1) * ResolverActivity.itemHeight;
        }
        // This runs whether or not the flag is set; without the flag, the static positions keep
        // their earlier values.
        ResolverActivity
            .onLocationLocated(
                activity,
                activity.alertParams.mView,
                activity.getListView().getChildAt(activity.selectedPosition - activity.getListView().getFirstVisiblePosition())
            );
    }

}
