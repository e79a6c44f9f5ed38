package unnamed;

/**
 * Marker for the objects LifecycleDispatcher fans activity calls out to; each call goes to the
 * listeners that also implement its sub-interface (ResumePauseListener, StartStopListener, ...).
 */
public interface LifecycleListener {
}
