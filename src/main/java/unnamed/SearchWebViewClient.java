package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmetor.launcher.components.search.global.NativeSearchWebView;

/**
 * Keeps result pages in the popup and shows them once loaded. Links the owner does not keep
 * (shouldOverrideUrl) open in the browser; a failed main page shows the owner's retry state.
 */
public class SearchWebViewClient extends WebViewClient {
    private final NativeSearchWebView owner;
    private boolean failed;

    public SearchWebViewClient(NativeSearchWebView owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (owner.shouldOverrideUrl(view, url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MarketUtils.startIntentSafely(owner.getContext(), intent);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        failed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        NativeSearchWebView.setPendingLoad(owner, false);
        NativeSearchWebView.getTimeoutHandler(owner).removeMessages(1);
        if (!failed) {
            NativeSearchWebView.getUiHandler(owner).sendEmptyMessage(UiHandler.SHOW_RESULTS);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the main page's failures come here; the page is replaced by the retry state.
        failed = true;
        NativeSearchWebView.setPendingLoad(owner, false);
        NativeSearchWebView.getTimeoutHandler(owner).removeMessages(1);
        NativeSearchWebView.getUiHandler(owner).sendEmptyMessage(UiHandler.HIDE_RESULTS);
    }
}
