/*
 * Empty RemoteInputFactory implementation; RemoteInputCompat creates one instance as its shared
 * FACTORY.
 */
package unnamed;

final class DefaultRemoteInputFactory implements RemoteInputFactory {
}
