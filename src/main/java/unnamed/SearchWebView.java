package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calmetor.launcher.components.search.global.NativeSearchWebView;

/**
 * The WebView of the search results. Scrolling down slides the owner's bottom panel away,
 * scrolling back up brings it back.
 */
public class SearchWebView extends WebView {
    private final NativeSearchWebView owner;

    @SuppressLint("SetJavaScriptEnabled")
    public SearchWebView(NativeSearchWebView owner, Context context) {
        super(context);
        this.owner = owner;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * The results became visible: the engine's own script, if it has one, runs on the page.
     */
    public void onShown() {
        SearchEngine engine = NativeSearchWebView.getCallback(owner);
        if (engine != null && !TextUtils.isEmpty(engine.getScript())) {
            evaluateJavascript(engine.getScript(), null);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (NativeSearchWebView.getQuery(owner) == null) {
            return;
        }
        if (t > oldt) {
            if (NativeSearchWebView.isPanelVisibleOf(owner)) {
                NativeSearchWebView.hidePanelOf(owner);
            }
        } else if (t < oldt) {
            NativeSearchWebView.showPanelOf(owner);
        }
    }
}
