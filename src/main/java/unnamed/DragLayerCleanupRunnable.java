/*
 * When run, clears the layer's cleanup-scheduled flag. If the layer's cleanup view has become
 * GONE, it removes that view from the layer and clears the reference.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.ui.components.dragdrop.DragLayer;

public class DragLayerCleanupRunnable implements Runnable {
    final DragLayer layer;

    public DragLayerCleanupRunnable(final DragLayer l) {
        layer = l;
    }

    @Override
    public void run() {
        DragLayer.setCleanupScheduled(layer, false);

        if (DragLayer.getCleanupView(layer).getVisibility() == View.GONE) {
            layer.removeView(DragLayer.getCleanupView(layer));
            DragLayer.setCleanupView(layer, null);
        }
    }
}
