/*
 * Lifecycle listener that receives both dispatchResume and dispatchPause from LifecycleDispatcher.
 */
package unnamed;

public interface ResumePauseListener extends LifecycleListener {
    void onResume();
    void onPause();
}
