package unnamed;

/**
 * A model update that waits in LauncherModel until the model is loaded and then runs on the
 * DaemonHandler thread.
 */
public abstract class PendingTask implements Runnable {
}
