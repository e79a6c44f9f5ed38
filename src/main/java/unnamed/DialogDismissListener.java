package unnamed;

import android.content.DialogInterface;

/**
 * Listener for the OK button of the memory result dialog; clicking only dismisses the dialog,
 * which then fires that dialog's dismiss listener.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final TaskManagerController controller;

    DialogDismissListener(TaskManagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }
}
