/*
 * Handles one share-cell click using the item stored in the view's tag. Action entries run
 * perform, and app entries go to ShareDialog.openShare with the listener's share parameters and
 * the app's component; any other tag, null included, does nothing.
 */
package unnamed;

import android.view.View;

class ClickRunnable implements Runnable {
  final ItemClickListener listener;
  final View view;

  ClickRunnable(ItemClickListener listener, View view){
    this.listener=listener;
    this.view=view;
  }

  public void run() {
    Object tagObj = view.getTag();
    if (tagObj instanceof ActionItem) {
      ActionItem item = (ActionItem) tagObj;
      item.perform();
    } else if (tagObj instanceof ActivityItem) {
      ActivityItem item = (ActivityItem) tagObj;
      listener.owner.openShare(listener.activity, this.listener.url, item.component,  listener.extraViewSource, listener.fileProvider, listener.useChooser);
    }

  }
}
