package unnamed;

/**
 * Launcher-wide state read by icons and their animations.
 */
public class LauncherState {

	/** An item is being dragged; icons put off redrawing meanwhile. */
	public static boolean isDragging;

	public static final boolean isLargeScreen = DeviceSettings.isLargeScreen();
}
