/*
 * Turns touch gestures into scrolling of the charging view, keeping all state in the view's
 * accessors. onDown records the touch origin, onScroll fixes a mode once movement passes the touch
 * slop (-1 undecided, 1 vertical, 0 horizontal) and moves the header, list or content, and onFling
 * hands the velocity to the view's scrollers.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calmetor.launcher.features.charging.view.ChargingView;

public class ChargingGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private final ChargingView chargingView;

    public ChargingGestureListener(final ChargingView chargingView) {
        this.chargingView = chargingView;
    }

    @Override
    public boolean onDown(final MotionEvent motionEvent) {
        // While a horizontal scroll still animates, the touch is ignored and nothing is recorded.
        if (ChargingView.getHorizontalScroller(chargingView) == null || ChargingView.getHorizontalScroller(chargingView).isFinished()) {
            if (ChargingView.getVerticalScroller(chargingView) == null || ChargingView.getVerticalScroller(chargingView).isFinished()) {
                ChargingView.setScrollMode(chargingView,-1);
            }
            else if (ChargingView.getScrollMode(chargingView) == 1) {
                // A running vertical animation in mode 1 is stopped and the mode kept, so the
                // finger takes over.
                ChargingView.getVerticalScroller(chargingView).abortAnimation();
            }
            ChargingView.setLastX(chargingView,(int) motionEvent.getX());
            ChargingView.setLastY(chargingView,(int) motionEvent.getY());
            ChargingView.setTouchOffsetX(chargingView,(int) (motionEvent.getX() - ChargingView.getContentView(chargingView).getLeft()));
            ChargingView.setTouchOffsetY(chargingView,(int) (motionEvent.getY() - ChargingView.getHeaderView(chargingView).getTop()));
            // Base scroll for the non-nested drag in onScroll.
            ChargingView.setStartScrollY(chargingView,ChargingView.getHeaderView(chargingView).getScrollY());
            return super.onDown(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        // The branches below use the passed-in velocities, not this tracker.
        ChargingView.getVelocityTracker(chargingView).computeCurrentVelocity(10000);
        if (ChargingView.getScrollMode(chargingView) == 1) {
            // The header snaps unless the list can still move with the fling: there is a
            // scrollable list, the header is at its maximum, and an upward fling (negative
            // velocityY) finds the list below its maximum, a downward one finds it above 0, or
            // zero velocity finds it strictly between.
            if (!ChargingView.hasScrollableList(chargingView) || ChargingView.getHeaderView(chargingView).getScrollY() != ChargingView.getMaxHeaderScroll(chargingView) || (velocityY >= (0.0f * 1) || ChargingView.getListView(chargingView).getScrollY() >= ChargingView.getMaxListScroll(chargingView)) && (velocityY <= (0.0f * 1) || ChargingView.getListView(chargingView).getScrollY() <= 0) && (velocityY != 0.0f || ChargingView.getListView(chargingView).getScrollY() >= ChargingView.getMaxListScroll(chargingView) || ChargingView.getListView(chargingView).getScrollY() <= 0)) {
                // Downward flings snap to the minimum, others to the maximum; header at 300, max
                // 400 and velocityY -2000 animate 100 px over the duration times 1000 ms.
                final int source = velocityY > (0.0f * 1) ? ChargingView.getMinHeaderScroll(chargingView) : ChargingView.getMaxHeaderScroll(chargingView);
                ChargingView.getVerticalScroller(chargingView).startScroll(0, ChargingView.getHeaderView(chargingView).getScrollY(), 0, source - ChargingView.getHeaderView(chargingView).getScrollY(), (int) (ChargingView.getVerticalScrollDuration(chargingView) * 1000.0f));
            }
            else if (velocityY < (0.0f * 1)) {
                // Upward fling: negated velocity, bounded from the list's current scroll up to its
                // maximum.
                ChargingView.getFlingScroller(chargingView).fling(0, ChargingView.getFlingView(chargingView).getScrollY(), 0, -(int)velocityY, 0, 0, ChargingView.getListView(chargingView).getScrollY(), ChargingView.getMaxListScroll(chargingView));
            }
            else {
                // Otherwise bounded from 0 up to the list's current scroll.
                ChargingView.getFlingScroller(chargingView).fling(0, ChargingView.getFlingView(chargingView).getScrollY(), 0, -(int)velocityY, 0, 0, 0, ChargingView.getListView(chargingView).getScrollY());
            }
        }
        else if (ChargingView.getScrollMode(chargingView) == 0 && velocityX > (0.0f * 1)) {
            // Only rightward flings arrive here, sliding the content to the full width; width 1080
            // at translationX 300 scrolls 780 px.
            final int source = (velocityX > (0.0f * 1)) ? chargingView.getMeasuredWidth() : 0;
            ChargingView.getHorizontalScroller(chargingView).startScroll((int)ChargingView.getContentView(chargingView).getTranslationX(), 0, (int)(source - ChargingView.getContentView(chargingView).getTranslationX()), 0, (int)(ChargingView.getHorizontalScrollDuration(chargingView) * 1000.0f));
        }
        chargingView.invalidate();
        return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX, float distanceY) {
        boolean vertical = true;
        ChargingView.getHeaderView(chargingView).setViewAnimated(null, false);
        ChargingView.onScrollStarted(chargingView);
        // The direction is re-tested while the mode is undecided and no swipe layout touch is
        // active, or whenever SwipeRevealLayout.horizontal is false rather than null.
        if (ChargingView.getScrollMode(chargingView) == -1 && !SwipeRevealLayout.touchActive || (SwipeRevealLayout.horizontal != null && !SwipeRevealLayout.horizontal)) {
            final float deltaY = Math.abs(motionEvent2.getY() - motionEvent.getY());
            final float deltaX = Math.abs(motionEvent2.getX() - motionEvent.getX());
            if (deltaY > ChargingView.getTouchSlop(chargingView) || deltaX > ChargingView.getTouchSlop(chargingView)) {
                // Distances count from the down event; ties count as vertical, which becomes mode
                // 1 only with nested scrolling, else stays -1 and is re-tested.
                if (deltaY < deltaX) {
                    vertical = false;
                }
                int mode;
                if (vertical) {
                    mode = (ChargingView.isNestedScrollEnabled(chargingView) ? 1 : -1);
                }
                else {
                    mode = 0;
                }
                ChargingView.setScrollMode(chargingView,mode);
            }
        }
        if (ChargingView.getScrollMode(chargingView) == 1) {
            if (ChargingView.isNestedScrollEnabled(chargingView)) {
                if (distanceY > (0.0f * 1)) {
                    // Upward finger movement collapses the header first and passes the rest to the
                    // list, capped at its maximum; distanceY 50 with the header at 380 of 400
                    // scrolls the header 20 and the list 30.
                    final int source = (int) Math.min(distanceY, ChargingView.getMaxHeaderScroll(chargingView) - ChargingView.getHeaderView(chargingView).getScrollY());
                    if (source > 0) {
                        ChargingView.getHeaderView(chargingView).scrollBy(0, source);
                        distanceY -= source;
                    }
                    if (ChargingView.hasScrollableList(chargingView) && distanceY > (0.0f * 1)) {
                        ChargingView.getListView(chargingView).scrollBy(0, (int) Math.min(ChargingView.getMaxListScroll(chargingView) - ChargingView.getListView(chargingView).getScrollY(), distanceY));
                    }
                    chargingView.onHeaderScrolled();
                }
                else {
                    // Downward movement returns the list toward 0 first, then the header takes the
                    // rest down to its minimum; distanceY -50 with the list at 20 gives -20 and
                    // -30.
                    final int source = (int) Math.max(distanceY, -ChargingView.getListView(chargingView).getScrollY());
                    if (source < 0) {
                        ChargingView.getListView(chargingView).scrollBy(0, source);
                        distanceY -= source;
                    }
                    if (distanceY < (0.0f * 1)) {
                        ChargingView.getHeaderView(chargingView).scrollBy(0, (int) Math.max(ChargingView.getMinHeaderScroll(chargingView) - ChargingView.getHeaderView(chargingView).getScrollY(), distanceY));
                    }
                }
            }
            else {
                // Without nesting the header tracks the finger absolutely, clamped to min and max:
                // start scroll 100 with the finger 50 px above the down point gives 150.
                final int y = -(int) (motionEvent2.getY() - ChargingView.getLastY(chargingView)) + ChargingView.getStartScrollY(chargingView);
                final int min = Math.min(ChargingView.getMaxHeaderScroll(chargingView), Math.max(y, ChargingView.getMinHeaderScroll(chargingView)));
                if (ChargingView.getHeaderView(chargingView).getScrollY() != min) {
                    ChargingView.getHeaderView(chargingView).scrollTo(0, min);
                }
            }
        }
        else if (ChargingView.getScrollMode(chargingView) == 0) {
            // Content follows the finger's change since the last event and never drops below 0; at
            // 40 with lastX 200, moving to 170 gives 10, to 150 gives 0.
            ChargingView.getContentView(chargingView).setTranslationX(Math.max((float) (0 * 1), (int) motionEvent2.getX() - ChargingView.getLastX(chargingView) + ChargingView.getContentView(chargingView).getTranslationX()));
            ChargingView.setLastX(chargingView,(int) motionEvent2.getX());
            ChargingView.setLastY(chargingView,(int) motionEvent2.getY());
        }
        chargingView.invalidate();
        return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
    }
}
