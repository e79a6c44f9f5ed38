/*
 * A Runnable that asks the widget to show its pending ad if the ad's frame has scrolled into view.
 */
package unnamed;

class RefreshTask implements Runnable {
    final SearchWidgetView2 widget;

    RefreshTask(SearchWidgetView2 searchWidgetView) {
        this.widget = searchWidgetView;
    }

    @Override
    public void run() {
        this.widget.showPendingResult();
    }
}
