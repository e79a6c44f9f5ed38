package unnamed;

import android.content.Context;
import android.os.Message;

import com.calmetor.launcher.components.search.global.NativeSearchWebView;

/**
 * Switches the search web view between its results and its retry state, on the main thread.
 */
public class UiHandler extends FinishAwareHandler {
    public static final int SHOW_RESULTS = 1;
    public static final int HIDE_RESULTS = 2;

    private final NativeSearchWebView owner;

    public UiHandler(NativeSearchWebView owner) {
        this.owner = owner;
    }

    @Override
    protected Context getHostContext() {
        return owner.getContext();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!NativeSearchWebView.isAttached(owner)) {
            return;
        }
        switch (msg.what) {
            case SHOW_RESULTS:
                owner.showResults();
                break;
            case HIDE_RESULTS:
                owner.hideResults();
                break;
        }
    }
}
