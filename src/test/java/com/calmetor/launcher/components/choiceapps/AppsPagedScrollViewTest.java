/*
 * Checks how AppsPagedScrollView spreads cells over its page children: two batches of three plain
 * views go in, and the test asserts that the first page fills before a second one opens, and that
 * the cell count spans both pages.
 */
package com.calmetor.launcher.components.choiceapps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.calmetor.launcher.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppsPagedScrollViewTest {
    @Test
    public void cellsFillOnePageBeforeTheNextOpens() {
        AppsPagedScrollView view = new AppsPagedScrollView(RuntimeEnvironment.getApplication());
        List<View> cells = new ArrayList<View>();
        for (int i = 0; i < 6; i++) {
            cells.add(new View(RuntimeEnvironment.getApplication()));
        }
        // The first batch leaves page 0 with three of its four cells. The second batch tops it up
        // with one and puts its last two on a new page.
        view.addCells(cells.subList(0, 3));
        view.addCells(cells.subList(3, 6));

        // Without attributes a portrait page holds 4 x 1 cells: the second batch fills the first
        // page and opens a second one for the rest.
        assertEquals(2, view.getChildCount());
        assertEquals(4, ((ViewGroup) view.getChildAt(0)).getChildCount());
        assertEquals(2, ((ViewGroup) view.getLastPage()).getChildCount());
        assertEquals(6, view.getCellCount());
    }
}
