package unnamed;

import android.content.Context;
import android.os.Message;

import com.calmetor.launcher.components.search.global.NativeSearchWebView;

/**
 * Message 1 ends a result page load that is still pending after its time-out: loading stops and
 * the retry state shows.
 */
public class WebTimeoutHandler extends FinishAwareHandler {
    private final NativeSearchWebView owner;

    public WebTimeoutHandler(NativeSearchWebView owner) {
        this.owner = owner;
    }

    @Override
    protected Context getHostContext() {
        return owner.getContext();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && NativeSearchWebView.isPendingLoad(owner)) {
            NativeSearchWebView.setPendingLoad(owner, false);
            owner.stopSearch();
            owner.hideResults();
        }
    }
}
