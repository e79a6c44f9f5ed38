/*
 * Clears the animation from the target view once that animation ends; start and repeat events do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmetor.launcher.features.charging.view.AdView;

public class AdViewAnimationEndListener implements Animation.AnimationListener
{

    private final AdView adView;
    private final View target;

    public AdViewAnimationEndListener(final AdView adView, final View view) {
        this.adView = adView;
        this.target = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Only the target view is touched here; the AdView passed to the constructor is not read
        // in this callback.
        this.target.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
