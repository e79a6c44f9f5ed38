/*
 * Tests a 4 by 4 WorkspaceCellLayout, laid out at 400 by 400 px in portrait, on finding free
 * cells, testing regions and choosing a drop cell. Items are added by cell position and span, and
 * each test fills the grid until nothing is free.
 */
package com.calmetor.launcher.main.ui.workspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AnimFlags;
import unnamed.CellLayoutParams;
import unnamed.LauncherPreferences;
import unnamed.WallpaperManagerShadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class WorkspaceCellLayoutTest {
    private WorkspaceCellLayout layout;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Portrait and a saved 4 by 4 custom grid are set before construction so the layout picks
        // them up.
        AnimFlags.landscape = false;
        LauncherPreferences.setHomeCustomLayout(context, new int[] {4, 4});
        layout = new WorkspaceCellLayout(context, null);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
    }

    private View add(int x, int y, int spanX, int spanY) {
        View v = new View(layout.getContext());
        layout.addView(v, new CellLayoutParams(x, y, spanX, spanY));
        return v;
    }

    /**
     * Pixel center of the one-cell region at (x, y), used as a drop point.
     */
    private int[] centerOf(int x, int y) {
        int[] p = new int[2];
        layout.cellCenterPoint(x, y, 1, 1, p);
        return p;
    }

    @Test
    public void freeCellsAreFoundInReadingOrderAndAFullScreenHasNone() {
        add(0, 0, 1, 1);
        add(1, 0, 2, 1);
        // Columns 0 to 2 of row 0 are taken, so column 3 is the only free cell in that row.
        assertArrayEquals(new int[] {3, 3, 0}, layout.getFreeCellHint(3));
        assertArrayEquals(new int[] {3, 0, 1}, layout.findVacantCellAnywhere(3, 2, 2));
        assertArrayEquals(new int[] {3, 3, 0}, layout.findVacantCellAnywhere(3, 0, 0));
        // 1 + 2 + 12 + 1 = 16 cells, the whole 4 by 4 grid, so no hint is left.
        add(0, 1, 4, 3);
        add(3, 0, 1, 1);
        assertNull(layout.getFreeCellHint(3));
    }

    @Test
    public void regionTestsIgnoreTheGivenViewAndTheGridEdge() {
        View item = add(1, 1, 1, 1);
        // The 2 by 2 region at (0,0) covers the item at (1,1). Passing the item as the view to
        // ignore makes the region free.
        assertFalse(layout.isRegionFree(0, 0, 2, 2, null));
        assertTrue(layout.isRegionFree(0, 0, 2, 2, item));
        // A region two wide from column 3 runs past the grid's fourth column.
        assertFalse(layout.isRegionFree(3, 3, 2, 1, null));
        // isRegionOccupied reports an item in the way (Workspace hides the drop hint then).
        assertTrue(layout.isRegionOccupied(1, 1, 1, 1, null));
        assertFalse(layout.isRegionOccupied(0, 0, 1, 1, null));
        assertFalse(layout.isRegionOccupied(1, 1, 1, 1, item));
    }

    @Test
    public void withoutAutoArrangeADropGoesToTheNearestVacantCell() {
        add(0, 0, 1, 1);
        add(1, 0, 1, 1);
        int[] p = centerOf(0, 0);
        // A drop on the taken cell (0,0), with (1,0) also taken, lands on (0,1) just below.
        int[] cell = layout.findReorderCell(p[0], p[1], 1, 1, 1, 1, null, null, null, 1);
        assertTrue(layout.isRegionFree(cell[0], cell[1], 1, 1, null));
        assertArrayEquals(new int[] {0, 1}, cell);
        // A full screen refuses the drop.
        add(2, 0, 2, 1);
        add(0, 1, 4, 3);
        cell = layout.findReorderCell(p[0], p[1], 1, 1, 1, 1, null, null, null, 3);
        assertArrayEquals(new int[] {-1, -1}, cell);
    }
}
