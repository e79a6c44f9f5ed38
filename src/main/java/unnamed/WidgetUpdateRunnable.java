/*
 * Hands the widget view one fixed size through WidgetCompat.updateWidgetSize, passing the stored
 * width and height twice in that order.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;

import com.calmetor.launcher.Launcher;

public class WidgetUpdateRunnable implements Runnable {

    final Launcher launcher;

    final AppWidgetHostView view;

    final int top;

    final int left;

    public WidgetUpdateRunnable(Launcher launcher, AppWidgetHostView appWidgetHostView, int width, int height) {
        this.launcher = launcher;
        this.view = appWidgetHostView;
        // Width goes into left and height into top, so run passes width, height, width, height.
        this.left = width;
        this.top = height;
    }

    @Override
    public void run() {
        WidgetCompat.updateWidgetSize(view, left, top, left, top);
    }
}
