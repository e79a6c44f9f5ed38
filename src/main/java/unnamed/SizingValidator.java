package unnamed;

import android.graphics.RectF;
import android.view.View;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

/**
 * Decides whether a widget being resized may take a frame: the cells the frame covers must lie on
 * the screen and hold nothing but the widget itself.
 */
public class SizingValidator {
    final Launcher launcher;
    private final int gapX;
    private final int gapY;
    private final int cellWidth;
    private final int cellHeight;
    private final int[] cells = new int[4];

    public SizingValidator(Launcher launcher, int gapX, int gapY, int cellWidth, int cellHeight) {
        this.launcher = launcher;
        this.gapX = gapX;
        this.gapY = gapY;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    /**
     * The cells a frame covers, as {cellX, cellY, spanX, spanY}: each edge goes to the nearest
     * cell boundary, and a span is at least one cell. gapX and gapY are the steps from one cell to
     * the next (cell plus gap), as Launcher.beginItemDrag passes them. With cells 100 wide and a
     * step of 110, a frame from 105 to 320 covers cellX 1, spanX 2.
     */
    static int[] toCells(RectF frame, int cellWidth, int cellHeight, int gapX, int gapY, int[] result) {
        final float stepX = gapX;
        final float stepY = gapY;
        result[0] = Math.max(0, Math.round(frame.left / stepX));
        result[1] = Math.max(0, Math.round(frame.top / stepY));
        result[2] = Math.max(1, Math.round((frame.right + stepX - cellWidth) / stepX) - result[0]);
        result[3] = Math.max(1, Math.round((frame.bottom + stepY - cellHeight) / stepY) - result[1]);
        return result;
    }

    public boolean isValid(RectF frame) {
        final ListItem item = Launcher.getDraggedItem(launcher);
        final View page = launcher.getWorkspaceView().getCurrentPageLayout();
        if (item == null || !(page instanceof WorkspaceCellLayout)) {
            return false;
        }
        final WorkspaceCellLayout layout = (WorkspaceCellLayout) page;
        toCells(frame, cellWidth, cellHeight, gapX, gapY, cells);
        final View widget = layout.getChildAtCell(item.cellX, item.cellY);
        return layout.isRegionFree(cells[0], cells[1], cells[2], cells[3], widget);
    }
}
