/*
 * Hierarchy listener that destroys the layout's hardware layer whenever a child is added, so the
 * next draw does not reuse an image without that child. Removing a child does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

class CellLayoutHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final CellLayout2 layout;
    
    CellLayoutHierarchyListener(final CellLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onChildViewAdded(final View parent, final View child) {
        ViewUtils.destroyLayer(this.layout);
    }

    @Override
    public void onChildViewRemoved(final View parent, final View child) {
    }
}
