package unnamed;

import android.widget.ListView;

/**
 * Interface definition for a callback to be invoked before the
 * list view will be bound to an adapter.
 */
public interface OnPrepareListViewListener {
  /**
   * Called before the list has been bound to an adapter.
   * @param listView The ListView that will be shown in the
   *                 dialog.
   */
  void onPrepareListView(ListView listView);
}
