package unnamed;

/**
 * <p>Uses the callback to bind the item
 *
 * @see LauncherModel
 */
class ItemBindTask implements Runnable {
  final LauncherModel host;
  final LauncherCallbacks listener;
  final ItemChange item;

  ItemBindTask(LauncherModel host, LauncherCallbacks listener, ItemChange item) {
    this.host = host;
    this.listener = listener;
    this.item = item;
  }

  @Override
  public void run() {
    // The listener is used only while it is still the model's callbacks; otherwise the change is
    // dropped.
    LauncherCallbacks localListener = host.callbacksRef.get() == listener ? listener : null;
    if (localListener != null) {
      localListener.bindFolders(item);
    }
  }
}
