package unnamed;

import android.appwidget.AppWidgetHost;

import com.calmetor.launcher.Launcher;

/**
 * The launcher's AppWidgetHost under the host id the model hands out.
 */
public class AppWidgetHostWrapper extends AppWidgetHost {

    final Launcher launcher;

    public AppWidgetHostWrapper(Launcher launcher, int hostId) {
        super(launcher, hostId);
        this.launcher = launcher;
    }
}
