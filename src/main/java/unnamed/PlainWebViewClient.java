/*
 * Subclasses WebViewClient with no overrides, keeping every default callback behaviour.
 */
package unnamed;

import android.webkit.WebViewClient;

public class PlainWebViewClient extends WebViewClient {
}
