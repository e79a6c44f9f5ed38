/*
 * Named thread that, once started, frees one app widget id through the host wrapper. This keeps
 * the deleteAppWidgetId call off the thread that starts it.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

public class WidgetDeleteThread extends Thread {

    final Launcher launcher;

    final AppWidgetHostWrapper widgetHost;

    final int appWidgetId;

    public WidgetDeleteThread(Launcher launcher, String name, AppWidgetHostWrapper widgetHost, int appWidgetId) {
        super(name);
        this.launcher = launcher;
        this.widgetHost = widgetHost;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void run() {
        widgetHost.deleteAppWidgetId(appWidgetId);
    }
}
