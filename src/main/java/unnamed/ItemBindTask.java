package unnamed;

/**
 * <p>Uses the callback to bind the item
 *
 * @see ItemModel
 */
class ItemBindTask implements Runnable {
  final ItemModel host;
  final LauncherCallbacks listener;
  final ItemChange item;

  ItemBindTask(ItemModel host, LauncherCallbacks listener, ItemChange item) {
    this.host = host;
    this.listener = listener;
    this.item = item;
  }

  @Override
  public void run() {
    LauncherCallbacks localListener = host.callbacksRef.resolve(listener);
    // Binding happens only when the model's callbacks reference yields a listener; a null result
    // drops the change.
    if (localListener != null) {
      localListener.bindItemChange(item);
    }
  }
}
