package com.calmetor.launcher.main.ui.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppShortcut;
import unnamed.ItemPosition;
import unnamed.UserFolder2;

/**
 * DRAFT (drag-icons): compiles once Launcher compiles (DeleteZone imports it). The delete zone
 * takes shortcuts and empty folders, refuses a folder that still holds items, and for an app
 * offers hide (left half) and uninstall (right half) but never deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteZoneTest {
    private DeleteZone zone;

    @Before
    public void setUp() {
        zone = new DeleteZone(RuntimeEnvironment.getApplication());
        zone.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        zone.layout(0, 0, 1000, zone.getMeasuredHeight());
    }

    private static ItemPosition drag(Object tag, int x) {
        ItemPosition d = new ItemPosition();
        d.tag = tag;
        d.x = x;
        d.y = 5;
        return d;
    }

    @Test
    public void refusesAFolderThatStillHoldsItems() {
        UserFolder2 folder = new UserFolder2();
        folder.addItem(new AppShortcut());
        zone.onDropped(null, folder, 0);
        assertEquals(View.VISIBLE, zone.getVisibility());
        assertFalse(zone.acceptDrop(drag(folder, 500)));

        UserFolder2 empty = new UserFolder2();
        zone.onDropped(null, empty, 0);
        assertTrue(zone.acceptDrop(drag(empty, 500)));
    }

    @Test
    public void shortcutIsDeletedButAnAppOnlyHiddenOrUninstalled() {
        AppShortcut shortcut = new AppShortcut(); // item type 1: a user shortcut
        zone.onDropped(null, shortcut, 0);
        assertEquals(DeleteZone.MODE_REMOVE, zone.mode);
        assertTrue(zone.acceptDrop(drag(shortcut, 500)));

        AppShortcut app = new AppShortcut();
        app.itemType = 0;
        assertFalse(DeleteZone.canDelete(app));
        zone.onDropped(null, app, 0);
        assertEquals(DeleteZone.MODE_APP, zone.mode);
        zone.onDragEnter(drag(app, 100));
        assertEquals(DeleteZone.SIDE_HIDE, zone.side);
        zone.onDragOver(drag(app, 900));
        assertEquals(DeleteZone.SIDE_UNINSTALL, zone.side);

        zone.onDragEnded(false);
        assertEquals(View.INVISIBLE, zone.getVisibility());
    }
}
