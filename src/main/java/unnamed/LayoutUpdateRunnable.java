package unnamed;

import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

/**
 * The delayed half of Workspace.updateLayoutArrange: after a drop lands on the current page, its
 * items are re-packed once the drop animation has had time to run, animated only if the page is
 * still the one shown.
 */
public class LayoutUpdateRunnable implements Runnable {
    final Workspace workspace;
    final WorkspaceCellLayout layout;

    public LayoutUpdateRunnable(Workspace workspace, WorkspaceCellLayout layout) {
        this.workspace = workspace;
        this.layout = layout;
    }

    @Override
    public void run() {
        // The screen may have been removed in the meantime.
        if (layout.getParent() == workspace) {
            layout.arrangeItems(workspace.getCurrentPageLayout() == layout);
        }
    }
}
