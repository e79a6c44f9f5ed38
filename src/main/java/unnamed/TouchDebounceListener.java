/*
 * While the popup is expanded, locks its state during down and move events and, on up or cancel,
 * unlocks it and reschedules the pending runnable 100 ms later, replacing any earlier schedule.
 * Returning false lets the touched view still handle each event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calmetor.launcher.components.search.global.SearchPopupView;

public class TouchDebounceListener
    implements View.OnTouchListener
{
    private final SearchPopupView popupView;
    private final Runnable pendingRunnable;

    public TouchDebounceListener(final SearchPopupView popupView, final Runnable pendingRunnable) {
        this.popupView = popupView;
        this.pendingRunnable = pendingRunnable;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // A collapsed popup or a null event changes nothing.
        if (SearchPopupView.isExpanded(popupView) && motionEvent != null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                SearchPopupView.setStateLocked(popupView, true);
            }
            else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                SearchPopupView.setStateLocked(popupView, false);
                popupView.handler.removeCallbacks(this.pendingRunnable);
                popupView.handler.postDelayed(this.pendingRunnable, 100L);
            }
        }
        return false;
    }
}
