/*
 * Forwards each selected page position unchanged to the workspace's selectScreen, so selecting
 * page 2 selects screen 2 there.
 */
package unnamed;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.main.ui.workspace.Workspace;

public class WorkspaceScreenListener implements PageSelectionListener {

    final Launcher launcher;

    final Workspace workspace;

    public WorkspaceScreenListener(Launcher launcher, Workspace workspace) {
        this.launcher = launcher;
        this.workspace = workspace;
    }

    @Override
    public void onPageSelected(int position) {
        workspace.selectScreen(position);
    }
}
