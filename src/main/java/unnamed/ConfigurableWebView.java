/*
 * Builds a WebView on the application context with JavaScript on, password saving off and
 * scrollbar style 0. Any error while applying these settings is swallowed, so construction still
 * completes.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

/**
 * Needed just to set webview attributes
 */
public class ConfigurableWebView extends WebView {

    public ConfigurableWebView(Context context) {
        super(context.getApplicationContext());
        configure(context);
    }

    private void configure(Context context){
        try {
            getSettings().setJavaScriptEnabled(true);
            getSettings().setSavePassword(false);
            setScrollBarStyle(0);
        }catch (Throwable ignored){

        }
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }
}
