/*
 * Background task that loads a ResolveItem's icon off the main thread, then refreshes the
 * ResolverActivity adapter so the icon appears.
 */
package unnamed;

import com.calmetor.launcher.support.settings.ResolverActivity;

public class IconLoadTask extends BackgroundTask<ResolveItem, Void, ResolveItem> {

    final ResolverActivity activity;

    IconLoadTask(ResolverActivity ctx) {
        activity = ctx;
    }

    @Override
    protected ResolveItem doInBackground(ResolveItem... items) {
        // Only the first item is used, and an icon that is already set is kept, so a repeated run
        // does not reload it.
        ResolveItem item = items[0];
        if (item.icon == null) {
            item.icon = activity.loadIconForResolveInfo(item.resolveInfo);
        }
        return item;
    }

    @Override
    protected void onPostExecute(ResolveItem item) {
        activity.adapter.notifyDataSetChanged();
    }

}
