/*
 * When run, removes the layer's pending-remove view from the layer, ignoring any exception the
 * removal throws so that a failed removal passes silently.
 */
package unnamed;

import com.calmetor.launcher.ui.components.dragdrop.DragLayer;

public class DragLayerRemoveSafeRunnable implements Runnable {
    final DragLayer layer;

    public DragLayerRemoveSafeRunnable(final DragLayer dragLayer) {
        layer = dragLayer;
    }

    @Override
    public void run() {
        try {
            layer.removeView(DragLayer.getPendingRemoveView(layer));
        } catch (final Exception e) {}
    }
}
