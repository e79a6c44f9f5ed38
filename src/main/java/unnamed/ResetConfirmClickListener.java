/*
 * Click handler for the reset dialog built by ResetPreferenceClickListener. It calls
 * LocaleUtils.applyLocale with true on the parent's activity, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class ResetConfirmClickListener implements DialogInterface.OnClickListener {
    final ResetPreferenceClickListener parent;

    ResetConfirmClickListener(ResetPreferenceClickListener resetpreferenceclicklistener) {
        parent = resetpreferenceclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        LocaleUtils.applyLocale(parent.activity, true);
    }
}
