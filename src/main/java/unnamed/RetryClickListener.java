package unnamed;

import com.calmetor.launcher.components.search.global.NativeSearchWebView;

/**
 * The retry button of the search web view's loading view: loads the current query again.
 */
public class RetryClickListener implements OnlineLoadingButtonListener {
    private final NativeSearchWebView owner;

    public RetryClickListener(NativeSearchWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        NativeSearchWebView.updateViewsOf(owner, true);
    }
}
