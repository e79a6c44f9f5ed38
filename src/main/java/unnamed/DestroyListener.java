/*
 * Lifecycle listener called from LifecycleDispatcher.dispatchDestroy.
 */
package unnamed;

public interface DestroyListener extends LifecycleListener {
    void onDestroy();
}
