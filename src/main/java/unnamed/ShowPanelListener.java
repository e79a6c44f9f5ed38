package unnamed;

import android.view.animation.Animation;

import com.calmetor.launcher.components.search.global.NativeSearchWebView;

/**
 * Ends the slide-in of the search web view's bottom panel.
 */
public class ShowPanelListener implements Animation.AnimationListener {
    private final NativeSearchWebView owner;

    public ShowPanelListener(NativeSearchWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The owner treats an attached animation as "still moving".
        NativeSearchWebView.getPanelOf(owner).clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
