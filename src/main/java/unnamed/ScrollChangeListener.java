/*
 * Debounces scroll events from the widget's scroll view. Each change cancels the pending scroll
 * runnable and posts it again 100 ms later on handler2, so it runs only after scrolling has paused
 * that long.
 */
package unnamed;

import android.view.ViewTreeObserver;

class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    final SearchWidgetView2 widget;

    ScrollChangeListener(SearchWidgetView2 searchWidgetView) {
        this.widget = searchWidgetView;
    }

    @Override
    public void onScrollChanged() {
        this.widget.handler2.removeCallbacks(this.widget.scrollRunnable);
        this.widget.handler2.postDelayed(this.widget.scrollRunnable, 100);
    }
}
