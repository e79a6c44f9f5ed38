package unnamed;

/**
 * Holds the view a dragged position goes to. DelayedPositionUpdate posts on it and sends it the
 * last position once the position has stayed the same for 70 ms; target may be null.
 */
class DragTracker {

	Target target;

	/**
	 * Implemented by a View: removeCallbacks and postDelayed are View's own.
	 */
	interface Target {
		boolean removeCallbacks(Runnable action);

		boolean postDelayed(Runnable action, long delayMillis);

		void updateDragPosition(int x, int y, Object dragInfo);
	}
}
