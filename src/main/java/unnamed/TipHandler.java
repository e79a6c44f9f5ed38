/*
 * Handler that drives TipController's cycle by calling showNextTip for message 1 and startSlideOut
 * for message 2. Messages that arrive after running turns false are dropped, and the launcher
 * serves as its host context.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

class TipHandler extends FinishAwareHandler {

    final TipController tips;
    
    TipHandler(TipController controller) {
        tips = controller;
    }
    
    @Override
    protected Context getHostContext() {
        
        return tips.launcher;
    }

    @Override
    public void handleMessage(Message message) {
        
        if (!tips.running) {
            return;
        }
        
        switch(message.what) {
            
        case 1:// Show next tip
            tips.showNextTip();
            break;
        case 2:// Start sliding out current tip
            tips.startSlideOut();
            break;
        }
    }
}
