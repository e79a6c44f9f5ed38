/*
 * An ImageTask for the search widget. It hands a finished load back to the widget's main handler
 * as message 1, and its downloads are cached under AdManager2.CACHE_DIR.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class ImageLoadTask extends ImageTask {
    final SearchWidgetView2 widget;

    ImageLoadTask(SearchWidgetView2 searchWidgetView, View view, Object viewData, String bitmap) {
        super(view, viewData, bitmap);
        this.widget = searchWidgetView;
    }

    @Override
    public void deliver() {
        // Message.obtain takes a pooled message. The task itself travels as obj, so
        // ImageLoadHandler can read its view and bitmap.
        Message message = Message.obtain(this.widget.handler, 1);
        message.obj = this;
        message.sendToTarget();
    }

    @Override
    public String getCacheDir() {
        return AdManager2.CACHE_DIR;
    }
}
