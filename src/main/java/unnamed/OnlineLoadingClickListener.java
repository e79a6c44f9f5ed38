/*
 * Forwards clicks on the R.id.dg view to the retry callback of the OnlineLoadingView's button
 * listener, and ignores clicks while that listener is null.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.OnlineLoadingView;

public class OnlineLoadingClickListener implements View.OnClickListener {
    final OnlineLoadingView loadingView;

    public OnlineLoadingClickListener(OnlineLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        if (OnlineLoadingView.getButtonClickListener(this.loadingView) != null) {
            if (v.getId() == R.id.dg) {
                OnlineLoadingView.getButtonClickListener(this.loadingView).onRetry();
            }
        }
    }
}
