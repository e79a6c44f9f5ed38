/*
 * Gesture callbacks that drag a SwipeRevealLayout sideways through its scrollX and animate it with
 * the layout's scroller. onDown caches padding and reveal limits once and records where the touch
 * began; onScroll locks the gesture to one axis, then follows the finger with resistance past the
 * limits; onFling sends the content to a full-width edge or back to 0 and posts FlingSettleTask
 * for edges. The static horizontal and touchActive flags are shared by every layout.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeRevealLayout view;

    ScrollGestureListener(SwipeRevealLayout swipeView) {
        view = swipeView;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Zero means padding is not yet cached; it is read only on the first down.
        if (view.basePaddingLeft == 0) {
            view.basePaddingLeft = view.getPaddingLeft();
            view.basePaddingRight = view.getPaddingRight();
        }
        // Each limit is at least a fifth of the width, widened to fit its label plus padding.
        // Example: width 1000 gives 200; a 150-pixel label with 80 padding gives 230, which wins.
        if (view.leftLimit == 0) {
            view.leftLimit = view.getWidth() / 5;

            Rect bounds = new Rect();
            view.textPaint.getTextBounds(view.leftText, 0, view.leftText.length(), bounds);
            view.leftLimit = Math.max(view.leftLimit, view.basePaddingLeft + bounds.width());
            view.rightLimit = view.getWidth() / 5;

            bounds = new Rect();
            view.textPaint.getTextBounds(view.rightText, 0, view.rightText.length(), bounds);
            view.rightLimit = Math.max(view.rightLimit, view.basePaddingRight + bounds.width());
        }
        view.downEvent = event;
        SwipeRevealLayout.touchActive = true;
        // Each gesture starts with its axis undecided.
        SwipeRevealLayout.horizontal = null;
        view.downX = (int) event.getX();
        view.downY = (int) event.getY();

        // Stops a running settle animation so the drag starts from the current scroll position.
        if (view.scroller != null && !view.scroller.isFinished()) {
            view.scroller.abortAnimation();
        }
        view.touchOffsetX = (int) (event.getX() - (float) view.getLeft());
        view.touchOffsetY = (int) (event.getY() - (float) view.getTop());
        view.scrollStartX = view.getScrollX();
        return super.onDown(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a gesture locked to horizontal can fling; other gestures return false.
        if (SwipeRevealLayout.horizontal != null && SwipeRevealLayout.horizontal.booleanValue()) {
            view.velocityTracker.computeCurrentVelocity(1000);
            int scrollTo = 0;
            // The fling must point toward the side already revealed; otherwise the target stays 0
            // and the content snaps back. A full width takes 1000 ms: width 1000 from -300 to
            // -1000 gives 700 ms.
            if (velocityX > 0.0f && view.getScrollX() < 0) {
                scrollTo = -view.getWidth();
            } else if (velocityX < 0.0f && view.getScrollX() > 0) {
                scrollTo = view.getWidth();
            }
            int duration = (int) ((1000.0f * Math.abs(((float) scrollTo) - ((float) view.getScrollX()))) / ((float) view.getWidth()));
            view.scroller.startScroll(view.getScrollX(), 0, scrollTo - view.getScrollX(), 0, duration);
            // Only edge targets post the settle task, with endAfter true for the negative edge.
            if (scrollTo != 0) {
                view.postDelayed(new FlingSettleTask(this, scrollTo < 0), duration);
            }
            view.invalidate();
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float offsetX, float offsetY) {
        view.scrolled = true;

        if (SwipeRevealLayout.horizontal == null) {
            int dx = (int) Math.abs(event2.getX() - ((float) view.downX));
            int dy = (int) Math.abs(event2.getY() - ((float) view.downY));
            // The axis is fixed once movement passes the touch slop; a tie goes to horizontal.
            if (dx > view.touchSlop && dx >= dy) {
                SwipeRevealLayout.horizontal = true;
            } else if (dy > view.touchSlop && dy > dx) {
                SwipeRevealLayout.horizontal = false;
            }
        }
        if (SwipeRevealLayout.horizontal == null || !SwipeRevealLayout.horizontal.booleanValue()) {
            return false;
        }

        // Finger travel right gives a negative scrollX, measured from the scroll at touch down.
        int scrollX = (-((int) (event2.getX() - ((float) view.touchOffsetX)))) + view.scrollStartX;

        // Past a limit, the overshoot is halved. Example: leftLimit 200 and raw -400 give (-400 -
        // 200) / 2 = -300; rightLimit 200 and raw 400 give 300.
        if (scrollX <= 0) {
            if (scrollX < (-view.leftLimit)) {
                scrollX = (scrollX - view.leftLimit) / 2;
            }
        } else if (scrollX > view.rightLimit) {
            scrollX = (scrollX + view.rightLimit) / 2;
        }
        view.scrollTo(scrollX, 0);

        return super.onScroll(event1, event2, offsetX, offsetY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A tap ends the touch and clears the scrolled flag.
        SwipeRevealLayout.touchActive = false;
        view.scrolled = false;
        return super.onSingleTapUp(event);
    }
}
