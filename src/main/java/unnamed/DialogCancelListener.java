/*
 * No-op cancel callback; cancelling the default-home dialog triggers nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

  @Override
  public void onCancel(DialogInterface dialog) {
    
  }
}
