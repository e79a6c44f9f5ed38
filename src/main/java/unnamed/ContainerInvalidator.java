/*
 * Implements Invalidatable for a dockbar. invalidateContainer asks the held view group to redraw
 * and does nothing when no container was given.
 */
package unnamed;

import android.view.ViewGroup;

import com.calmetor.launcher.main.ui.dockbar.WorkspaceDockbar;

public class ContainerInvalidator implements Invalidatable {
    final WorkspaceDockbar dockbar;
    final ViewGroup container;

    public ContainerInvalidator(WorkspaceDockbar dockbar, ViewGroup container) {
        this.dockbar = dockbar;
        this.container = container;
    }

    @Override
    public void invalidateContainer() {
        if(container != null) {
            container.invalidate();
        }
    }
}
