package unnamed;

import com.calmetor.launcher.components.search.global.NativeSearchWebView;

/**
 * Posted whenever the search web view starts over (a new query, or a retry with a network): it
 * loads the current query, the engine's result address, into the web view.
 */
public class ResetPanelRunnable implements Runnable {
    private final NativeSearchWebView owner;

    public ResetPanelRunnable(NativeSearchWebView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SearchWebView webView = NativeSearchWebView.getWebView(owner);
        String query = NativeSearchWebView.getQuery(owner);
        // The web view is gone once the owner left the window.
        if (webView != null && query != null) {
            NativeSearchWebView.setPendingLoad(owner, true);
            webView.loadUrl(query);
        }
    }
}
