/*
 * Lifecycle listener asked on back press; returns true when it handled the press.
 */
package unnamed;

public interface BackPressListener extends LifecycleListener {
    boolean onBackPressed();
}
