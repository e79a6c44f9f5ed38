/*
 * Forwards start and stop events to the dockbar. A start clears its highlights through a static
 * helper, and a stop resets its state.
 */
package unnamed;

import com.calmetor.launcher.main.ui.dockbar.WorkspaceDockbar;

public class DockbarCallbackAdapter implements StartStopListener {
    final WorkspaceDockbar dockbar;

    public DockbarCallbackAdapter(WorkspaceDockbar dockbar) {
        this.dockbar = dockbar;
    }

    @Override
    public void onStart() {
        WorkspaceDockbar.clearHighlights(dockbar);
    }

    @Override
    public void onStop() {
        WorkspaceDockbar.resetState(dockbar);
    }
}
