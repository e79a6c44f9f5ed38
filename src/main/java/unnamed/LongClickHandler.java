package unnamed;

import android.view.View;

import com.calmetor.launcher.main.ui.workspace.Workspace;

/**
 * The workspace's long-click listener for its screens and the items on them: starts a drag of
 * the pressed item, or runs the long-press gesture on an empty cell.
 */
public class LongClickHandler implements View.OnLongClickListener {
    final Workspace workspace;

    public LongClickHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public boolean onLongClick(View view) {
        return Workspace.onItemLongClickOf(workspace, view);
    }
}
