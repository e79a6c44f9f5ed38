package unnamed;

/** Implementation used below API 16. */
class RemoteInputImplBase implements RemoteInputImpl {
}
