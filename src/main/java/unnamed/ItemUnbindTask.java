package unnamed;

/**
 * <p>Uses the callback to bind the item
 */
class ItemUnbindTask implements Runnable {
  final ItemModel host;
  final LauncherCallbacks listener;
  final ListItem folder;

  ItemUnbindTask(ItemModel host, LauncherCallbacks listener, ListItem folder) {
    this.host = host;
    this.listener = listener;
    this.folder = folder;
  }

  @Override
  public void run() {
    LauncherCallbacks localListener = host.callbacksRef.resolve(listener);
    if (localListener != null) {
      // folder must be a ShortcutItem3 or this cast throws; false is passed as the second
      // argument.
      localListener.bindAppWidget((ShortcutItem3) folder, false);
    }
  }
}
