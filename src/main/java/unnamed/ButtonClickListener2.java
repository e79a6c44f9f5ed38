/*
 * Click listener that closes the SwipeRevealLayout it was built with, calling close(true) on every
 * click whichever view was tapped.
 */
package unnamed;

import android.view.View;

class ButtonClickListener2
        implements View.OnClickListener {

    final AdLoadCallback owner;
    final SwipeRevealLayout callback;

    ButtonClickListener2(final AdLoadCallback owner, final SwipeRevealLayout callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        callback.close(true);
    }
}
