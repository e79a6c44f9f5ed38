/*
 * Content observer that reloads its owning model whenever the observed settings content changes,
 * using the application instance as the loader context.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.calmetor.launcher.App;

class ModelChangeObserver extends ContentObserver {
    final LauncherModel owner;

    ModelChangeObserver(LauncherModel launcherModel, Handler handler) {
        super(handler);
        owner = launcherModel;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is not consulted, so changes the model makes itself also trigger a reload.
        owner.reload(App.getInstance());
    }
}
