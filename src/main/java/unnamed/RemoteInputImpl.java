package unnamed;

/**
 * Version-specific implementation for remote inputs.
 */
interface RemoteInputImpl {
}
