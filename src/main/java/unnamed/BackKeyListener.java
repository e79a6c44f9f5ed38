/*
 * Closes the boost popup when the Back key reaches the focused popup view and reports that key as
 * consumed; all other keys pass on unhandled.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final BoostWidgetManager manager;

    BackKeyListener(BoostWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            manager.dismissPopup();
            handled = true;
        }

        return handled;
    }

}
