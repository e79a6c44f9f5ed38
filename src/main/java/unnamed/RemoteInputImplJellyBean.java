package unnamed;

/** Implementation used on API 16 to 19. */
class RemoteInputImplJellyBean implements RemoteInputImpl {
}
