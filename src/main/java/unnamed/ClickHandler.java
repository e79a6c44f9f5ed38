package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.workspace.Workspace;

/**
 * The workspace's click listener (Workspace.clickListener, also folderClickListener): a tap on an
 * item launches it or opens its folder, a tap on an empty screen counts toward a double tap.
 */
public class ClickHandler implements View.OnClickListener {
    final Workspace workspace;

    public ClickHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onClick(View view) {
        Workspace.handleItemClickOf(workspace, view);
    }
}
