/*
 * Retry tap handler: it asks the widget to request an ad again, which happens only while a network
 * is connected.
 */
package unnamed;

import android.view.View;

class WidgetClickListener implements View.OnClickListener {
    final SearchWidgetView2 widget;

    WidgetClickListener(SearchWidgetView2 searchWidgetView) {
        this.widget = searchWidgetView;
    }

    @Override
    public void onClick(View view) {
        this.widget.refreshIfNeeded(this.widget.getContext());
    }
}
