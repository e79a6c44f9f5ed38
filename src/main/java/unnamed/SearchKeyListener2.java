package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Consumes the search key so that it does not reach the dialog. */
final class SearchKeyListener2 implements DialogInterface.OnKeyListener {
        /**
         * Returning true consumes only the search key; every other key stays with the dialog.
         */
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_SEARCH:
                    return true;

                default:
                    return false;
            }
        }
    }
