/*
 * Dispatches dockbar messages on a handler whose host context is the dockbar's launcher. Code 1
 * opens a folder for the view carried in the message, code 3 builds the drawing cache, and other
 * codes are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.calmetor.launcher.main.ui.dockbar.WorkspaceDockbar;

public class DockbarHandler extends FinishAwareHandler {
    final WorkspaceDockbar dockbar;

    public DockbarHandler(WorkspaceDockbar dockbar) {
        super();
        this.dockbar = dockbar;
    }

    @Override
    protected Context getHostContext() {
        return dockbar.launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            // A message whose object is not a View is dropped rather than cast.
            if (msg.obj instanceof View) {
                WorkspaceDockbar.openFolderFor(dockbar, (View) msg.obj);
            }
            break;
            case 3:
            WorkspaceDockbar.buildDrawingCache(dockbar);
            break;
        }
    }
}
