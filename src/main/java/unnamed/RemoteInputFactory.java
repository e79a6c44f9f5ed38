package unnamed;

/**
 * Maker of remote inputs; RemoteInputCompat.FACTORY holds the shared one.
 */
interface RemoteInputFactory {
}
