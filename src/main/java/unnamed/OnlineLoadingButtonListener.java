package unnamed;

/**
 * Told when the button of an OnlineLoadingView's error panel is tapped.
 */
public interface OnlineLoadingButtonListener {
	void onRetry();
}
