/*
 * Item click handler that passes the clicked position to params.itemClickListener and then
 * dismisses the dialog unless params.multiChoice is set, as setSingleChoiceItems does, so choice
 * lists stay open after a selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.calmetor.launcher.ui.dialog.AlertController;

class SingleChoiceListener implements AdapterView.OnItemClickListener {

  final AlertParams params;
  final AlertController dialog;

  SingleChoiceListener(AlertParams params, AlertController dialog) {
    super();
    this.params = params;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    params.itemClickListener.onClick(AlertController.getDialogInterface(dialog), position);
    if(!params.multiChoice) {
      AlertController.getDialogInterface(dialog).dismiss();
    }
  }
}
