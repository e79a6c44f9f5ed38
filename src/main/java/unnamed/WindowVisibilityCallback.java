package unnamed;

/**
 * Told by a WindowVisibilityView when the visibility of its window changes (View.VISIBLE,
 * INVISIBLE or GONE).
 */
public interface WindowVisibilityCallback {
	void onVisibilityChanged(int visibility);
}
