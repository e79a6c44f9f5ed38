/*
 * The widget's secondary handler, which also carries its posted runnables. A what-1 message holds
 * a ViewTask, whose bitmap is faded into its PosterImageView only if the view's tag still equals
 * the task's source. A view rebound to another URL therefore never shows an older result.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

class ThumbnailHandler extends FinishAwareHandler {
    final SearchWidgetView2 widget;

    ThumbnailHandler(SearchWidgetView2 searchWidgetView) {
        this.widget = searchWidgetView;
    }

    @Override
    protected Context getHostContext() {
        return this.widget.getContext();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                ViewTask task = (ViewTask) message.obj;
                if (task != null) {
                    // A mismatched bitmap is recycled through BitmapUtil instead of being shown.
                    if (task.getSource().equals(task.getView().getTag())) {
                        this.widget.setImageWithFade((PosterImageView) task.getView(), task.bitmap);
                        return;
                    }
                    BitmapUtil.recycleSafely(task.bitmap);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }
}
