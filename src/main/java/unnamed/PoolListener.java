/*
 * Callbacks a pooled bitmap calls when a listener is attached to it or detached from it.
 */
package unnamed;

public interface PoolListener {

	public void onEntryAdded(PooledBitmap bitmap);
	
	public void onEntryRemoved(PooledBitmap bitmap);
	
}
