/*
 * When run, clears any animation on the child first, then removes the child from the drag layer.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.ui.components.dragdrop.DragLayer;

public class DragViewRemoveRunnable implements Runnable {
    final DragLayer layer;
    final View child;

    public DragViewRemoveRunnable(final DragLayer l, final View c) {
        layer = l;
        child = c;
    }

    @Override
    public void run() {
        child.clearAnimation();
        layer.removeView(child);
    }
}
