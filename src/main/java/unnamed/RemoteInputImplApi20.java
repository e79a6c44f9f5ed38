package unnamed;

/** Implementation used on API 20+. */
class RemoteInputImplApi20 implements RemoteInputImpl {
}
