/*
 * Initial click listener for the tip view until showNextTip installs a TipActionClickListener; its
 * onClick does nothing.
 */
package unnamed;

import android.view.View;

class TipClickListener implements android.view.View.OnClickListener {

    final TipController tips;
    
    TipClickListener(TipController controller) {
        tips = controller;
    }
    
    @Override
    public void onClick(View view) {
        
    }

}
