/*
 * Callback for a folder opening or closing, with a flag for whether the change is animated.
 */
package unnamed;

public abstract interface FolderStateListener {
	 abstract void onStateChanged(boolean open, boolean animate);
}
