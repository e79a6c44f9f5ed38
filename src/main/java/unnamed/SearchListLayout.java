package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The column of result panels inside the search popup's scroll views. Each touch event is shown
 * to the callback before it is dispatched, so the popup can tell the drag direction of a gesture
 * even when a panel consumes it.
 */
public class SearchListLayout extends LinearLayout {
    private TouchEventListener touchCallback;

    public SearchListLayout(Context context) {
        super(context);
    }

    public void setOnTouchCallback(TouchEventListener callback) {
        this.touchCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchCallback != null) {
            touchCallback.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
