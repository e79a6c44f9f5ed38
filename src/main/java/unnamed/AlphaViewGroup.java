/*
 * Lets a subclass fade one child for a short time. On Ice Cream Sandwich and later, setChildAlpha
 * sets the child's real alpha and marks it 0 in childAlphaStates. When alpha handling is switched
 * on, drawChild moves that mark from 0 to 1 to -1, so the alpha is drawn for one frame and the
 * child is made opaque again before the next one. Children added later are marked 1 by
 * HierarchyChangeRelay, which this group installs as its own hierarchy listener and which forwards
 * events to any listener set by callers. Earlier releases store one pending alpha instead and
 * apply it through a static transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import java.util.HashMap;

public abstract class AlphaViewGroup extends ViewGroup {

	private static final boolean SUPPORTS_ALPHA = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	private float childAlpha = 1.0f;
	private boolean alphaConcerned = false;
	/**
	 * Per child: 0 right after setChildAlpha, 1 after one draw or on being added, -1 once
	 * restored; null on releases before Ice Cream Sandwich.
	 */
	HashMap<View, Integer> childAlphaStates = null;

	private OnHierarchyChangeListener hierarchyListener = null;
	/**
	 * Listener supplied by callers; the relay forwards to it because the group's own listener slot
	 * holds the relay.
	 */
	OnHierarchyChangeListener userHierarchyListener = null;

	public AlphaViewGroup(Context context) {
		this(context, null);
	}

	public AlphaViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlphaViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (SUPPORTS_ALPHA) {
			this.childAlphaStates = new HashMap<View, Integer>();
			this.hierarchyListener = new HierarchyChangeRelay(this);
			// Calls super directly, because the overridden setter would only store the relay as
			// the caller's listener.
			super.setOnHierarchyChangeListener(this.hierarchyListener);
		}
	}

	protected void setChildAlpha(View child, float alpha) {
		if (SUPPORTS_ALPHA) {
			this.childAlphaStates.put(child, 0);
			if (alpha != child.getAlpha()) {
				child.setAlpha(alpha);
			}
		} else {
			this.childAlpha = alpha;
			// Before Ice Cream Sandwich the value is not tied to child: the first child whose
			// static transformation is requested consumes it.
			setStaticTransformationsEnabled(alpha < 1.0f);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (SUPPORTS_ALPHA && this.alphaConcerned) {
			Integer state = this.childAlphaStates.get(child);
			if (state != null) {
				if (state == 0) {
					this.childAlphaStates.put(child, 1);
					if (child.getAlpha() < 1.0f) {
						// Forces one more pass, so that the next drawChild finds state 1 and
						// restores the child to opaque.
						invalidate();
					}
				} else if (state == 1) {
					this.childAlphaStates.put(child, -1);
					if (child.getAlpha() < 1.0f) {
						child.setAlpha(1.0f);
					}
				}
			}
		}
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (!SUPPORTS_ALPHA) {
			// Turned off after each child, so a stored alpha reaches at most one draw.
			setStaticTransformationsEnabled(false);
		}
		return result;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// True when a pending alpha below 1 is waiting; the value is then reset to 1 so later
		// children draw unchanged.
		boolean opaque = this.childAlpha < 1.0f;
		if (opaque) {
			t.setAlpha(this.childAlpha);
		}
		this.childAlpha = 1.0f;
		return opaque;
	}

	public void setAlphaConcerned(boolean should) {
		this.alphaConcerned = should;
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		if (SUPPORTS_ALPHA) {
			this.userHierarchyListener = listener;
		} else {
			super.setOnHierarchyChangeListener(listener);
		}
	}
}
