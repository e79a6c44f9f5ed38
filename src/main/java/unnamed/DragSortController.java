package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.TranslateAnimation;

/**
 * Tracks the dragged slot (dragPosition), the slot neighbours are currently shifted for
 * (currentPosition) and the latest scheduled target. A new target is committed only after delayMs,
 * through handler message 1.
 */
public abstract class DragSortController {
    int currentPosition;
    int targetPosition;
    Integer pendingPosition;
    private int dragPosition;
    private long delayMs = 200;
    private long animDuration = 200;
    private FinishAwareHandler handler;

    public DragSortController() {
        // -1 means no drag is in progress; drop() starts one on demand.
        this.dragPosition = -1;
        this.handler = new ControllerHandler2(this);
    }

    private void applyTarget(Integer position) {
        if (position == null) return;
        // Repeated targets are ignored, so hovering in place does not restart the commit delay.
        // Returning to the current slot drops any pending target.
        if (pendingPosition != null && pendingPosition.equals(position)) return;
        if (position.equals(currentPosition)) {
            handler.removeMessages(1);
            pendingPosition = null;
            return;
        }

        pendingPosition = position;
        scheduleTarget(position);
    }

    /**
     * Reports a move of the dragged item to the given position.
     *
     * @param to Target position
     */
    private void animateTo(int to) {
        onSwapped(dragPosition, to);
    }

    private boolean isAtLast() {
        // True only after dropAtEnd, which places the drag one past the last valid position.
        return dragPosition == getLastPosition() + 1;
    }

    public abstract int getPositionOf(View item);

    public abstract void onDragEnd();

    public abstract void onSwapped(int from, int to);

    public void moveItemTo(int fromX, int fromY, int toX, int toY, int xOffset, int yOffset, boolean trackTouch) {
        // Here xOffset and yOffset are used as item positions. The view at xOffset animates from
        // the touch point toward the top-left of yOffset.
        View view = getViewAt(xOffset);
        view.setVisibility(View.VISIBLE);
        int[] fromCorner = getTopLeft(xOffset);
        int[] toCorner = getTopLeft(yOffset);
        int[] from = {fromX - fromCorner[0] - toX, fromY - fromCorner[1] - toY};
        int[] to = {toCorner[0] - fromCorner[0], toCorner[1] - fromCorner[1]};
        animateView(view, from, to, true);
    }

    /**
     * Sets the dragged position; when {@code valid} is set, an out-of-range
     * position becomes 0.
     */
    public void startDrag(int position, boolean valid) {
        // The valid range is 0..getLastPosition() inclusive. With valid false any value is kept, as
        // dropAtEnd does with getLastPosition() + 1.
        if (valid && (position > getLastPosition() || position < 0)) {  // invalid drag position
            position = 0;
        }
        dragPosition = position;
        currentPosition = position;
        targetPosition = position;
    }

    public void shiftItem(View item, int position2) {
        if (position2 == dragPosition) {
            item.setVisibility(View.GONE);
        } else if (isValidDrag()) {
            item.requestLayout();
            item.clearAnimation();

            int position = position2;
            int target;

            // Items strictly after the drag slot, up to currentPosition, shift one slot earlier.
            // Items from currentPosition up to just before the drag slot shift one slot later. All
            // other items stay put.
            if (currentPosition < position2 || dragPosition >= position2) {
                if (currentPosition <= position2 && dragPosition > position2) {
                    target = position + 1;

                } else {
                    return;
                }
            } else {
                target = position - 1;
            }

            int[] fromCorner = getTopLeft(position);
            int[] toCorner = getTopLeft(target);
            int[] from = {fromCorner[0] - toCorner[0], fromCorner[1] - toCorner[1]};
            int[] to = {0, 0};

            // Zero duration with fillAfter places the item in the target slot at once and keeps it
            // there across relayouts.
            TranslateAnimation anim = new TranslateAnimation(0f, to[0] - from[0], 0f, to[1] - from[1]);
            anim.setFillAfter(true);
            anim.setDuration(0);
            item.startAnimation(anim);
        }
    }

    /**
     * Animates the item between the given offsets.
     *
     * @param item
     * @param delayed When set, the parent is invalidated and a follow-up task
     *                is posted once the animation ends.
     */
    protected void animateView(View item, int[] from, int[] to, boolean delayed) {
        if (item != null) {
            item.requestLayout();
            // The arguments are fromX, toX, fromY, toY taken from the [x, y] pairs.
            TranslateAnimation anim = new TranslateAnimation(from[0], to[0], from[1], to[1]);
            anim.setFillAfter(true);
            anim.setAnimationListener(new DelayedAnimationListener(this, delayed, item));
            anim.setDuration(this.animDuration);
            item.startAnimation(anim);
            if (delayed) {
                ViewParent localParent = item.getParent();
                if (localParent instanceof View) {
                    ((View) localParent).invalidate();
                }
            }
        }
    }

    /**
     * Determine whether the given position is a valid position.
     *
     * @param position
     * @return
     */
    public abstract boolean isValidPosition(int position);

    /**
     * Ends the drag at the given point and animates the dragged view into place.
     *
     * @param x       x-coordinate at which the drop occurred
     * @param y       y-coordinate at which the drop occurred
     * @param xOffset
     * @param yOffset
     * @param dragged The view that was dragged
     * @return True if the item ended at a different position
     */
    public boolean drop(int x, int y, int xOffset, int yOffset, View dragged) {
        if (dragPosition < 0) {
            // A drop without startDrag takes the position from the view; an out-of-range position
            // becomes 0.
            startDrag(getPositionOf(dragged), true);
        }

        Integer released = resolvePosition(x, y);
        boolean shifted = dragPosition != released;

        View view = getViewAt(dragPosition);
        // The view and centres are read before onSwapped is reported.
        int[] corner = getCenter(dragPosition);
        int[] releasedCorner = getCenter(released);
        animateTo(released);

        // A target still waiting on the delay has not shifted its neighbours yet, so the shift is
        // done here before the message is removed below.
        if (currentPosition != released) {
            shiftRange(currentPosition, released);
        }

        // The dragged view animates from under the finger, relative to its own centre, to the
        // centre of the released slot.
        int[] from = {x - corner[0] - xOffset, y - corner[1] - yOffset};
        int[] to = {releasedCorner[0] - corner[0], releasedCorner[1] - corner[1]};
        animateView(view, from, to, true);

        // Removing the pending message stops a late commit from shifting items after the drop.
        handler.removeMessages(1);
        pendingPosition = null;
        dragPosition = -1;
        targetPosition = -1;

        return shifted;
    }

    /**
     * Moves each neighbour one slot back toward start. shiftRange(2, 5) moves 3 to 2, 4 to 3 and 5
     * to 4.
     */
    protected void shiftRange(int start, int end) {
        if (start < end) {
            int i = start;
            while (i < end) {
                moveNeighbor(i + 1, i);
                i += 1;
            }
        } else if (start > end) {
            int i = start;
            while (i > end) {
                moveNeighbor(i - 1, i);
                i -= 1;
            }
        }
    }

    public abstract int getLastPosition();

    public abstract Integer pickPosition(int x, int y);

    public abstract int[] getTopLeft(int position);

    public abstract Context getContext();

    public abstract int[] getCenter(int position);

    /**
     * Get the item view at the given position
     *
     * @param position
     * @return
     */
    public abstract View getViewAt(int position);

    /**
     * Move a view to a new location
     *
     * @param position
     * @param target
     */
    protected void moveNeighbor(int position, int target) {
        int[] from = new int[2];
        int[] to = new int[2];
        int to_moved = position;

        // Between the drag and current slots, each slot shows its neighbour's view. This picks the
        // view actually on screen at position. With drag 2 and current 5, slot 4 shows item 5.
        int begin = Math.min(currentPosition, dragPosition);
        int end = Math.max(currentPosition, dragPosition);

        if (position >= begin && position <= end) {
            if (currentPosition > dragPosition) {
                to_moved = position + 1;
            } else if (currentPosition < dragPosition) {
                to_moved = position - 1;
            }
        }

        int[] top_left_to_moved = getTopLeft(to_moved);
        int[] top_left_position = getTopLeft(position);
        int[] top_left_target = getTopLeft(target);

        from[0] = top_left_position[0] - top_left_to_moved[0];
        from[1] = top_left_position[1] - top_left_to_moved[1];
        to[0] = top_left_target[0] - top_left_to_moved[0];
        to[1] = top_left_target[1] - top_left_to_moved[1];

        animateView(getViewAt(to_moved), from, to, false);
    }

    public boolean isValidDrag() {
        // Also accepts getLastPosition() + 1, the past-the-end slot used by dropAtEnd.
        return dragPosition <= getLastPosition() + 1 && dragPosition >= 0;
    }

    public void dropAtEnd() {
        startDrag(getLastPosition() + 1, false);
    }

    protected void scheduleTarget(int position) {
        // Only one target is pending at a time; a newer one replaces the older and restarts the
        // 200 ms delay.
        handler.removeMessages(1);
        Bundle bundle = new Bundle();
        bundle.putInt("target_location", position);

        targetPosition = position;
        Message msg = LocaleUtils.obtainMessage(handler, 1, bundle, null);
        handler.sendMessageDelayed(msg, this.delayMs);
    }

    public void moveTo(int x, int y) {
        Integer position = resolvePosition(x, y);
        applyTarget(position);
    }

    public Integer resolvePosition(int x, int y) {
        Integer r = pickPosition(x, y);

        // A miss keeps the current slot. An invalid slot maps to the last slot, or to one past it
        // when dragging at the end.
        if (r == null) {
            r = currentPosition;
        }

        if (!isValidPosition(r)) {
            if (isAtLast()) {
                r = getLastPosition() + 1;
            } else {
                r = getLastPosition();
            }
        }

        return r;
    }

    public void reset() {
        // currentPosition is left as is; only the drag and any pending target are cleared.
        handler.removeMessages(1);
        pendingPosition = null;
        dragPosition = -1;
        targetPosition = -1;
    }

    public void cancelPending() {
        handler.removeMessages(1);
        pendingPosition = null;
    }
}
