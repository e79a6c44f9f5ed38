/*
 * Forwards the AlphaViewGroup's hierarchy events to the caller's listener while keeping the
 * group's per-child alpha states in step.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

class HierarchyChangeRelay implements ViewGroup.OnHierarchyChangeListener {

	final AlphaViewGroup owner;

	HierarchyChangeRelay(AlphaViewGroup owner) {
		this.owner = owner;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		// State 1 means the new child's first draw resets any alpha below 1.
		this.owner.childAlphaStates.put(child, 1);
		if (this.owner.userHierarchyListener != null) {
			this.owner.userHierarchyListener.onChildViewAdded(parent, child);
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		// Removing the entry keeps the map from holding views that are no longer children.
		this.owner.childAlphaStates.remove(child);
		if (this.owner.userHierarchyListener != null) {
			this.owner.userHierarchyListener.onChildViewRemoved(parent, child);
		}
	}
}
