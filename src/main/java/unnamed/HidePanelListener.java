/*
 * Acts only on the end event and reaches the panel through its owning web view each time instead
 * of holding the panel itself.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calmetor.launcher.components.search.global.NativeSearchWebView;

/**
 * Ends the slide-out of the search web view's bottom panel, leaving it INVISIBLE.
 */
public class HidePanelListener implements Animation.AnimationListener {
    private final NativeSearchWebView owner;

    public HidePanelListener(NativeSearchWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View panel = NativeSearchWebView.getPanelOf(owner);
        // The finished animation is detached before the panel is hidden, so it is no longer
        // attached to the view.
        panel.clearAnimation();
        panel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
