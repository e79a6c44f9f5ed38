/*
 * Watches two-finger moves on the workspace and latches pinchTriggered once the finger distance
 * changes by more than 100 pixels, or as soon as more than two fingers are down. pointerStart
 * holds finger positions from the last pointer-down, and state records whether the starting span
 * has been taken. Once set, the latch stays until reset. While the launcher is missing, not idle
 * or busy, or a drag is running, it tracks nothing and only resets on up or cancel. Moves return
 * true while it is still watching and false once the latch is set.
 */
package unnamed;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.calmetor.launcher.App;

class PinchDetector implements TouchDetector {

    final GestureDispatcher owner;
    /**
     * 10 dp in pixels: how far a finger may drift from its pointerStart and still count as held in
     * place.
     */
    private final int pinchSlop;
    private int state;
    /**
     * The finger distance at the first two-finger move after a reset; it is 0 until then.
     */
    private float initialSpan;
    /**
     * Two rows of x and y, one row for each of the first two fingers; all entries are -1 after
     * reset.
     */
    private float[][] pointerStart;
    private float pendingX;
    private float pendingY;
    private boolean pinchTriggered;

    PinchDetector(GestureDispatcher launcherTouch) {
        this.owner = launcherTouch;
        this.pinchSlop = DensityUtils.dpToPx(App.getInstance(), 10);
        this.pointerStart = new float[2][3];
        this.state = 0;
        this.initialSpan = 0;
        this.pendingX = 0;
        this.pendingY = 0;
        this.pinchTriggered = false;
    }

    private void resetPinch() {
    }

    /**
     * Sets every start coordinate to -1 and clears the span, state and latch, so the next
     * two-finger move measures a new starting span.
     */
    public void reset() {
        for (int x = 0; x < pointerStart.length; x++) {
            for (int y = 0; y < pointerStart[0].length; y++) {
                pointerStart[x][y] = -1;
            }
        }
        this.state = 0;
        this.initialSpan = 0;
        this.pendingX = 0;
        this.pendingY = 0;
        this.pinchTriggered = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so a pointer-down or pointer-up of any finger
        // matches the plain action constants.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        try {
            // Each blocking case below returns false without tracking, but still resets on up or
            // cancel so stale state does not carry into the next gesture.
            if (owner.launcher == null) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    reset();
                }
                return false;
            } else if (!owner.launcher.isWorkspaceIdle()) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    reset();
                }
                return false;
            } else if (owner.launcher.getWorkspaceView().isBusy()) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    reset();
                }
                return false;
            } else if (owner.listener != null && owner.listener.isDragging()) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    reset();
                }
                return false;
            } else {
                int numPointers = event.getPointerCount();
                // Three or more fingers set the latch at once, so later moves return false.
                if (numPointers > 2) {
                    pinchTriggered = true;
                }
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        // Up ends the gesture either way: without a pinch it breaks to the shared
                        // reset below, and both paths return false.
                        if (!pinchTriggered) {
                            reset();
                            break;
                        } else {
                            reset();
                            return false;
                        }
                    case MotionEvent.ACTION_MOVE:
                        if (pinchTriggered) {
                            return false;
                        } else if (numPointers <= 1) {
                            // A lone finger keeps returning true, so the detector goes on
                            // watching.
                            return true;
                        } else {
                            // The first two-finger move records the starting span and sets state
                            // to 1; later moves compare against it. For example, fingers at
                            // (100,500) and (400,900) give a span of 500.
                            if (numPointers == 2 && this.state == 0) {
                                float dx = event.getX(1) - event.getX(0);
                                float dy = event.getY(1) - event.getY(0);
                                this.initialSpan = FloatMath.sqrt((dx * dx) + (dy * dy));
                                this.state = 1;
                            } else if (numPointers == 2 && this.state == 1) {
                                float dx2 = event.getX(1) - event.getX(0);
                                float dy2 = event.getY(1) - event.getY(0);
                                float span = FloatMath.sqrt((dx2 * dx2) + (dy2 * dy2));
                                // A shrink of more than 100 px, such as from 500 to 380, checks
                                // each finger against its pointerStart. Either way the latch ends
                                // up set; the slop check only decides whether resetPinch runs
                                // first.
                                if (this.initialSpan - span > 100.0f) {
                                    for (int i = 0; i < numPointers; i++) {
                                        if (Math.sqrt(owner.square(this.pointerStart[i][0] - event.getX(i)) + owner.square(this.pointerStart[i][1] - event.getY(i))) < this.pinchSlop) {
                                            this.pinchTriggered = true;
                                        }
                                    }
                                    if (!this.pinchTriggered) {
                                        resetPinch();
                                        this.pinchTriggered = true;
                                    }
                                } else if (span - this.initialSpan > 100.0f) {
                                    // A growth of more than 100 px sets the latch directly.
                                    this.pinchTriggered = true;
                                }
                            }
                        }
                        // The move that sets the latch still returns true; only later moves return
                        // false.
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        reset();
                        return false;
                    // Each new finger clears the state and, with two or more fingers down, stores
                    // the first two fingers' positions. Only two slots exist.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        reset();
                        if (numPointers >= 2) {
                            for (int i = 0; i < numPointers && i < this.pointerStart.length; i++) {
                                this.pointerStart[i][0] = event.getX(i);
                                this.pointerStart[i][1] = event.getY(i);
                            }
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    // Unhandled actions, including down, return true.
                    default:
                        return true;
                }
                // Reached after up, pointer-down and pointer-up, all of which return false.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    reset();
                }
                return false;
            }
        } catch (Throwable th) {
            // A thrown exception still clears the state on up or cancel before it propagates.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                reset();
            }
            throw th;
        }
    }

}
