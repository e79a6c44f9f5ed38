/*
 * Listener that LifecycleDispatcher.addListeners passes itself to before registering it.
 */
package unnamed;

public interface DispatcherAware extends LifecycleListener {
    void attach(LifecycleDispatcher dispatcher);
}
