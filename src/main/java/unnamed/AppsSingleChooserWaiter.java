package unnamed;

import com.calmetor.launcher.App;
import com.calmetor.launcher.components.choiceapps.AppsSingleChooserActivity;

public class AppsSingleChooserWaiter extends Thread {
  final AppsSingleChooserActivity activity;

  public AppsSingleChooserWaiter(AppsSingleChooserActivity activity) {
    this.activity = activity;
  }

  // Waits up to 30 seconds for the app model to finish loading.
  @Override
  public void run() {
    App app = (App) activity.getApplicationContext();
    // Sixty polls at 500 ms give the 30-second bound. The update is then posted to the activity's
    // handler, so the list is built on the main thread, whether or not loading finished.
    for (int i = 0; i < 60; i++) {
      if (!app.getModel().ready) {
        if (!app.getModel().isLoaded()) {
          // Starts a load only if none is running, so later polls do not restart it.
          app.getModel().forceReload(app);
        }
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        continue;
      } else {
        break;
      }
    }
    activity.requestUpdate();
  }
}
