package unnamed;

/**
 * <p>Uses the callback to bind the item
 */
class ItemUnbindTask implements Runnable {
  final LauncherModel host;
  final LauncherCallbacks listener;
  final ListItem folder;

  ItemUnbindTask(LauncherModel host, LauncherCallbacks listener, ListItem folder) {
    this.host = host;
    this.listener = listener;
    this.folder = folder;
  }

  @Override
  public void run() {
    // Used only while listener is still the model's callbacks.
    LauncherCallbacks localListener = host.callbacksRef.get() == listener ? listener : null;
    if (localListener != null) {
      // folder must be a ShortcutItem3 or this cast throws; false is passed as the second
      // argument.
      localListener.bindAppWidget((ShortcutItem3) folder, false);
    }
  }
}
