/*
 * Shared click handler for the default-home confirmation dialog: only the positive button acts,
 * calling showHomeChooser with isOnceMore and isHint both false.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class HomeDialogClickListener implements DialogInterface.OnClickListener {

  final Context context;

  HomeDialogClickListener(Context context) {
    super();
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      HomeLauncherHelper.showHomeChooser(context, false, false);
    }
  }
}
