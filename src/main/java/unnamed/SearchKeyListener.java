/*
 * Key listener that consumes the search key by returning true and lets every other key pass to the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    switch(keyCode) {
      case KeyEvent.KEYCODE_SEARCH:
        return true;
      default:
        return false;
    }
  }

}
