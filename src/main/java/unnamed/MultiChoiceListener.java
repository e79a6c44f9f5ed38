/*
 * Item click handler for list dialogs with a multi-choice callback: it reads the list view's new
 * checked state for the clicked row, mirrors it into params.checkedItems when that array exists,
 * and reports it to params.multiChoiceListener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.calmetor.launcher.ui.dialog.AlertController;

class MultiChoiceListener implements AdapterView.OnItemClickListener {

  final AlertParams params;
  final AlertController.RecycleListView listView;
  final AlertController dialog;

  MultiChoiceListener(
      AlertParams params,
      AlertController.RecycleListView listView,
      AlertController dialog
  ) {
    super();
    this.params = params;
    this.listView = listView;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if(params.checkedItems != null) {
      // position indexes the array directly, so checkedItems must be at least as long as the list.
      params.checkedItems[position] = listView.isItemChecked(position);
    }
    params.multiChoiceListener.onClick(
        AlertController.getDialogInterface(dialog), position, listView.isItemChecked(position));
  }
}
