/*
 * Set on the popup's root view, so a tap that no child handles closes the popup.
 */
package unnamed;

import android.view.View;

class OutsideClickListener implements View.OnClickListener {

    final BoostWidgetManager manager;

    OutsideClickListener(BoostWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.dismissPopup();
    }

}
