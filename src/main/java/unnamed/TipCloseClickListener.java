/*
 * Close-button listener that hides the current tip and clears both the active and the queued tip
 * maps.
 */
package unnamed;

import android.view.View;

class TipCloseClickListener implements android.view.View.OnClickListener {

    final TipController tips;
    
    TipCloseClickListener(TipController controller) {
        tips = controller;
    }
    
    @Override
    public void onClick(View view) {
        tips.hideTip(true);
    }
}
