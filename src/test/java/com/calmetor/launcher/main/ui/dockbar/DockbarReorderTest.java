package com.calmetor.launcher.main.ui.dockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calmetor.launcher.DeviceApps;
import com.calmetor.launcher.HomeScreenHarness;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ListItem;

/**
 * Taking an item out of the dock closes its slot:
 * the items after it move up one slot (rank) and keep their order; an item added at a slot takes
 * that slot.
 */
@RunWith(RobolectricTestRunner.class)
public class DockbarReorderTest {

    @Test
    public void removingASlotMovesTheNextItemsUp() {
        DeviceApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = HomeScreenHarness.start().get();
        WorkspaceDockbar dock = (WorkspaceDockbar) launcher.findViewById(R.id.cr);
        assertTrue("the default dock has at least two items", dock.getChildCount() >= 2);
        View first = dock.getChildAt(0);
        ListItem second = (ListItem) dock.getChildAt(1).getTag();
        int before = dock.getChildCount();

        dock.removeItemAt(first);
        assertEquals(before - 1, dock.getChildCount());
        assertEquals(second, dock.getChildAt(0).getTag());
        assertEquals(0, second.rank);

        ListItem moved = (ListItem) first.getTag();
        dock.addItemAt(1, moved);
        assertEquals(1, moved.cellX);
        assertEquals(moved, dock.getChildAt(1).getTag());
    }
}
