/*
 * When run, clears the layer's hide-scheduled flag. If the layer's hide view has become GONE, it
 * removes that view from the layer and clears the reference.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.ui.components.dragdrop.DragLayer;

public class DragLayerHideRunnable implements Runnable {
    final DragLayer layer;

    public DragLayerHideRunnable(final DragLayer dragLayer) {
        layer = dragLayer;
    }

    @Override
    public void run() {
        DragLayer.setHideScheduled(layer, false);

        if (DragLayer.getHideView(layer).getVisibility() == View.GONE) {
            layer.removeView(DragLayer.getHideView(layer));
            DragLayer.setHideView(layer, null);
        }
    }
}
