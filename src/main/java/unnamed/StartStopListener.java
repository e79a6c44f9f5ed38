/*
 * Lifecycle listener that receives both dispatchStart and dispatchStop from LifecycleDispatcher.
 */
package unnamed;

public interface StartStopListener extends LifecycleListener {
    void onStart();
    void onStop();
}
