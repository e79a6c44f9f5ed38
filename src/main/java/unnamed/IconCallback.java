/*
 * Callback that receives a loaded icon drawable through its single method.
 */
package unnamed;

public interface IconCallback {

    public void onIconLoaded(CachedBitmapDrawable icon);
}
