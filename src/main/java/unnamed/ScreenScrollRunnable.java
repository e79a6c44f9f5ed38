package unnamed;

import com.calmetor.launcher.main.ui.workspace.Workspace;

/**
 * Posted by Workspace.acceptDrop after it refused a drop on a full screen and started scrolling to
 * the nearest screen with room. freeCell is {cellX, cellY, screen} from findNearestFreeCell. It
 * waits for the scroll to end, then makes sure that screen is the one shown.
 */
public class ScreenScrollRunnable implements Runnable {
    final Workspace workspace;
    final int[] freeCell;

    public ScreenScrollRunnable(Workspace workspace, int[] freeCell) {
        this.workspace = workspace;
        this.freeCell = freeCell;
    }

    @Override
    public void run() {
        if (workspace.isAnimating()) {
            workspace.postDelayed(this, 100L);
        } else if (workspace.getCurrentScreen() != freeCell[2]
                && freeCell[2] < workspace.getChildCount()) {
            workspace.setCurrentScreen(freeCell[2]);
        }
    }
}
