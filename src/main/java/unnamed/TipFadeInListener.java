/*
 * Slide-in animation listener: it shows the tip view when the animation starts. When it ends, it
 * clears the animation and, if the cycle is still running, schedules message 2 after 3500 ms to
 * begin the slide-out.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class TipFadeInListener implements Animation.AnimationListener {

    final TipController tips;
    
    TipFadeInListener(TipController controller) {
        tips = controller;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        if (tips.tipView != null) {
            tips.tipView.clearAnimation();
        }

        if (tips.running)
            tips.handler.sendEmptyMessageDelayed(2, 3500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (tips.tipView != null) {
            tips.tipView.setVisibility(View.VISIBLE);
        }
    }
}
