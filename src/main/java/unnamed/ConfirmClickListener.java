/*
 * Dialog button handler that keeps a folder icon and an ItemGroup until the user answers, then
 * applies the group to the icon through the static UserFolderIcon.bindInfo on confirmation.
 */
package unnamed;

import android.content.DialogInterface;

import com.calmetor.launcher.main.ui.components.UserFolderIcon;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
     final UserFolderIcon folder;
     final ItemGroup info;

     public ConfirmClickListener(UserFolderIcon folder, ItemGroup info)
    {
        this.folder = folder;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button binds the info; any other button
        // dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            UserFolderIcon.bindInfo(this.folder, this.info);
        }
        else
            dialog.dismiss();
    }
}
