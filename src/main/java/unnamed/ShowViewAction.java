/*
 * Makes the held view visible when the animation starts and ignores progress updates.
 */
package unnamed;

import android.view.View;

public class ShowViewAction implements AnimationCallback {
    View view;

    public ShowViewAction(View view) {
        this.view = view;
    }

    @Override
    public void onProgress(float progress) {}

    @Override
    public void onStart() {
        view.setVisibility(View.VISIBLE);
    }
}
