/*
 * When a hide animation ends, clears it from the AdView's current animating view, hides that view
 * with GONE, and then empties the AdView's animating-view slot.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmetor.launcher.features.charging.view.AdView;

public class AdViewHideAnimationListener implements Animation.AnimationListener
{

    private final AdView adView;

    public AdViewHideAnimationListener(final AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The slot is read again for each step, so it must stay non-null until the null is written
        // last.
        AdView.getAnimatingView(adView).clearAnimation();
        AdView.getAnimatingView(adView).setVisibility(View.GONE);
        AdView.setAnimatingView(adView, null);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
