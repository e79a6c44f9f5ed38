/*
 * Subclasses WebChromeClient with no overrides, keeping every default callback behaviour.
 */
package unnamed;

import android.webkit.WebChromeClient;

public class PlainChromeClient extends WebChromeClient {
	
	public PlainChromeClient() {
    }
}
