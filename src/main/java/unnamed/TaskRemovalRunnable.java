package unnamed;

/** Loads the entry's icon and posts it to the loader. */
class TaskRemovalRunnable implements Runnable {
  final AppIconLoader owner;
  final AppEntry task;

  TaskRemovalRunnable(AppIconLoader owner, AppEntry task) {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public void run() {
    owner.loadIcon(task);
    // Message 2 is posted only after loadIcon has returned for the same task.
    owner.postMessage(2, task);
  }
}
