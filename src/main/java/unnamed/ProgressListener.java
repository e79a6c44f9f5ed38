/*
 * Callback receiving the raw animation progress fraction on each tick.
 */
package unnamed;

public abstract interface ProgressListener
{
	public abstract void onProgress(float progress);
}
