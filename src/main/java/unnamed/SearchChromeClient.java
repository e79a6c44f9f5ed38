package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calmetor.launcher.components.search.global.NativeSearchWebView;

/**
 * Shows the results as soon as the page reports full progress, which some pages reach without
 * a finished callback.
 */
public class SearchChromeClient extends WebChromeClient {
    private final NativeSearchWebView owner;

    public SearchChromeClient(NativeSearchWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100 && NativeSearchWebView.isPendingLoad(owner)) {
            NativeSearchWebView.setPendingLoad(owner, false);
            NativeSearchWebView.getTimeoutHandler(owner).removeMessages(1);
            NativeSearchWebView.getUiHandler(owner).sendEmptyMessage(UiHandler.SHOW_RESULTS);
        }
    }
}
