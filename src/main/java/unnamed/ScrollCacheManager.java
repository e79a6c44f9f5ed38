/*
 * Keeps drawing caches enabled only on the page a horizontally paged container is showing.
 * onPageSelected enables the selected child's cache at once. onScrollSettled either updates every
 * child now or queues message 1, which runs the update five seconds later; the stored deferred
 * flag then decides whether disabled caches are destroyed. Each call first removes any queued
 * update, so only the latest settle takes effect.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ScrollCacheManager implements ScrollListener {

    ViewGroup container;
    boolean deferred;
    private FinishAwareHandler handler = new ScrollCacheHandler(this);

    public ScrollCacheManager(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onPageSelected(int index) {
        this.handler.removeMessages(1);
        this.deferred = false;
        View child = this.container.getChildAt(index);
        if (child != null) {
            this.enableDrawingCache(child);
        }

    }

    protected void enableDrawingCache(View view) {
        if (!view.isDrawingCacheEnabled()) {
            view.setDrawingCacheEnabled(true);
        }

    }

    protected void disableDrawingCache(View view, boolean destroy) {
        if (view.isDrawingCacheEnabled()) {
            view.setDrawingCacheEnabled(false);
            if (destroy) {
                view.destroyDrawingCache();
            }
        }

    }

    protected void updateDrawingCaches(boolean disableAll, boolean destroy) {
        int width = this.container.getMeasuredWidth();
        // Skipped until the container has a measured width, which avoids a division by zero. The
        // current page is scrollX / width: scrollX 2160 at width 1080 gives page 2.
        if (width > 0) {
            int currentPage = this.container.getScrollX() / width;
            int childCount = this.container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = this.container.getChildAt(index);
                if (child != null) {
                    // only the visible page keeps its cache
                    if (index == currentPage && !disableAll) {
                        this.enableDrawingCache(child);
                    } else {
                        this.disableDrawingCache(child, destroy);
                    }
                }
            }
        }
    }

    @Override
    public void onScrollSettled(boolean immediate, boolean defer, boolean destroyCache) {
        this.handler.removeMessages(1);
        this.deferred = false;
        if (immediate) {
            // defer is passed as disableAll, so true here disables every child's cache, the
            // current page's included.
            this.updateDrawingCaches(defer, destroyCache);
        } else {
            this.handler.sendEmptyMessageDelayed(1, 5000L);
            // Stored for the handler, which applies it and clears it when the delayed message
            // runs.
            this.deferred = destroyCache;
        }

    }
}
