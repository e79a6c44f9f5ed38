/*
 * Long-click listener for the tip view that consumes the long press without doing anything else.
 */
package unnamed;

import android.view.View;

class TipLongClickListener implements View.OnLongClickListener {

    final TipController tips;
    
    TipLongClickListener(TipController controller) {
        tips = controller;
    }
    
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
