/*
 * Slide-out animation listener: when it ends, it clears the animation and hides the tip view while
 * keeping its layout space. If the cycle is still running, it then sends message 1 so TipHandler
 * shows the next tip.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class TipFadeOutListener implements Animation.AnimationListener {

    final TipController tips;
    
    TipFadeOutListener(TipController controller) {
        tips = controller;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        if (tips.tipView != null) {
            tips.tipView.clearAnimation();
            tips.tipView.setVisibility(View.INVISIBLE);
        }

        if (tips.running)
            tips.handler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
