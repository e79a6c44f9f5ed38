/*
 * Lays out a DeleteZone 1000 px wide and feeds it an app shortcut. An app can't be deleted, a drop
 * puts the zone in app mode, the side follows the drag's x across the middle, and ending the drag
 * hides the zone.
 */
package com.calmetor.launcher.main.ui.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppShortcut;
import unnamed.ItemPosition;

/**
 * The delete zone never deletes an app: it offers hide (left half) and uninstall (right half).
 * Shortcuts and folders are covered by the drag job test (DragJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteZoneTest {

    /**
     * Builds a drag position with a fixed y of 5, so only x decides the side.
     */
    private static ItemPosition drag(Object tag, int x) {
        ItemPosition d = new ItemPosition();
        d.tag = tag;
        d.x = x;
        d.y = 5;
        return d;
    }

    @Test
    public void appIsOnlyHiddenOrUninstalled() {
        DeleteZone zone = new DeleteZone(RuntimeEnvironment.getApplication(), null);
        // The exact 1000 px width puts x 100 in the left half and x 900 in the right. The height
        // is left to the zone.
        zone.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        zone.layout(0, 0, 1000, zone.getMeasuredHeight());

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
