/*
 * Recognizes a vertical swipe of two or more fingers moving together. It follows up to five
 * fingers and restarts tracking when neighbouring fingers move in opposite vertical directions or
 * their spacing changes by more than 20 dp, while summing the mean vertical movement. Once the sum
 * passes 20 dp the gesture fires once and stays fired until the next down or up. Only an upward
 * swipe opens the app chooser, and only when no folder is open and the workspace is not empty.
 * Events are ignored while the launcher is missing, not ready, busy or not idle, or the search
 * popup is showing.
 */
package unnamed;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.calmetor.launcher.App;

class TwoFingerSwipeDetector implements TouchDetector {

    final GestureDispatcher owner;
    private int state;
    /**
     * 0 means nothing yet, 1 means upward past the threshold, and 2 means downward past it.
     */
    private int gestureResult;
    private float accumulatedDy;
    private boolean gestureFired;
    /**
     * Five rows, so only the first five pointers are followed; every entry is -1 after reset.
     */
    private float[/* pointers */][/* x, y, spacing */] pointerHistory;
    /**
     * The 2 dp slop is each finger's dead zone for direction, the swipe threshold is the total
     * travel needed, and the spacing threshold is the allowed change in finger distance.
     */
    private final int slopThreshold;
    private final int swipeThreshold;
    private final int spacingThreshold;

    TwoFingerSwipeDetector(GestureDispatcher launcherTouch) {
        this.owner = launcherTouch;
        this.pointerHistory = new float[5][3];
        this.accumulatedDy = 0;
        this.state = 0;
        this.gestureFired = false;
        this.slopThreshold = DensityUtils.dpToPx(App.getInstance(), 2);
        this.swipeThreshold = DensityUtils.dpToPx(App.getInstance(), 20);
        this.spacingThreshold = DensityUtils.dpToPx(App.getInstance(), 20);
    }

    /**
     * The first call after a reset only records the start and returns 0. Later calls check
     * direction and spacing, then add up movement. For example, at 20 px per 20 dp, two fingers
     * moving from y 600 and 610 to 580 and 588 move by -20 and -22, averaging -21, which is below
     * -20 and returns 1.
     */
    private int updateGesture(MotionEvent event) {
        int numPointers = event.getPointerCount();
        if (numPointers > pointerHistory.length) {
            numPointers = pointerHistory.length;
        }
        if (state == 0) {
            startTracking(event);
        } else if (state == 1) {
            int pDirection = 0;
            int direction = 0;
            for (int p = 0; p < numPointers; p++) {
                if (pointerHistory[p][1] < event.getY(p) - slopThreshold) {
                    direction = 1;
                    if (pDirection == -1) {
                        startTracking(event);
                        return 0;
                    }
                } else if (pointerHistory[p][1] > event.getY(p) + slopThreshold) {
                    direction = -1;
                    if (pDirection == 1) {
                        startTracking(event);
                        return 0;
                    }
                }
                if (numPointers > 1 && p > 0) {
                    float spacing = FloatMath.sqrt(owner.square(event.getX(p) - event.getX(p - 1)) + owner.square(event.getY(p) - event.getY(p - 1)));
                    // A stored spacing near zero counts as unset and is filled from this move
                    // instead of being compared.
                    if (Math.abs(pointerHistory[p][2]) < 0.0001F) {
                        pointerHistory[p][2] = spacing;
                    } else if (Math.abs(pointerHistory[p][2] - spacing) > spacingThreshold) {
                        // A spacing jump past the threshold, such as fingers spreading apart
                        // instead of sliding together, restarts tracking.
                        startTracking(event);
                        return 0;
                    }
                }
                // direction is not cleared per pointer, so a finger that stayed within slop
                // carries the previous finger's direction forward.
                pDirection = direction;
            }
            float avgDy = 0;
            for (int p = 0; p < numPointers; p++) {
                avgDy += event.getY(p) - pointerHistory[p][1];
            }
            // onTouchEvent only sends moves with two or more pointers here, so the division is
            // never by zero.
            avgDy /= numPointers;
            accumulatedDy += avgDy;
            // History moves forward on every move, so accumulatedDy sums the step-by-step deltas,
            // which equals the travel since tracking started.
            for (int p = 0; p < numPointers; p++) {
                pointerHistory[p][0] = event.getX(p);
                pointerHistory[p][1] = event.getY(p);
            }
            if (accumulatedDy > swipeThreshold) {
                return 2;
            }
            if (accumulatedDy < -swipeThreshold) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Starts again from the current positions: it records each finger and its distance to the
     * previous finger, zeroes the sum and sets state to 1.
     */
    private void startTracking(MotionEvent event) {
        int numPointers = event.getPointerCount();
        for (int p = 0; p < numPointers && p < pointerHistory.length; p++) {
            pointerHistory[p][0] = event.getX(p);
            pointerHistory[p][1] = event.getY(p);
            if (p > 0) {
                pointerHistory[p][2] = (float) Math.sqrt(owner.square(pointerHistory[p][0] - pointerHistory[p - 1][0]) + owner.square(pointerHistory[p][1] - pointerHistory[p - 1][1]));
            }
        }
        this.accumulatedDy = 0;
        this.state = 1;
    }

    public void reset() {
        for (int x = 0; x < pointerHistory.length; x++) {
            for (int y = 0; y < pointerHistory[0].length; y++) {
                pointerHistory[x][y] = -1;
            }
        }
        this.accumulatedDy = 0;
        this.state = 0;
        this.gestureFired = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (owner.launcher == null
                || !owner.launcher.isWorkspaceReady()
                || owner.launcher.getWorkspaceView().isBusy()
                || !owner.launcher.isWorkspaceIdle()
                || SearchPopupManager.isShowing()) {
            return false;
        }
        int numPointers = event.getPointerCount();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Down and up both clear everything, so gestureFired lasts only one touch sequence.
            case MotionEvent.ACTION_DOWN:
                reset();
                return false;
            case MotionEvent.ACTION_UP:
                reset();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (numPointers < 2) {
                    return false;
                } else if (gestureFired) {
                    // After firing, the rest of the moves are claimed without any more tracking.
                    return true;
                } else {
                    gestureResult = updateGesture(event);
                    if (gestureResult == 1 || gestureResult == 2) {
                        gestureFired = true;
                        // A downward result (2) only sets the latch.
                        if (gestureResult == 1 && owner.launcher.isWorkspaceReady() && owner.launcher.getOpenFolder() == null && !owner.launcher.getWorkspaceView().isEmpty()) {
                            new AppChooserController(owner.launcher).open();
                        }
                    }
                    return gestureFired;
                }
            case MotionEvent.ACTION_POINTER_DOWN:
                // The result is discarded, so a swipe can fire only on a move; this call either
                // starts tracking or takes a normal step with the new pointer count.
                if (numPointers >= 2) {
                    updateGesture(event);
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the finger at index 0 lifts, the other fingers' indexes shift down by one.
                // Rows 0 and 1 swap so that row 0 holds the finger that becomes index 0, and row 1
                // takes the spacing value now in row 0.
                if (event.getActionIndex() == 0) {
                    float[] tmp = pointerHistory[0];
                    pointerHistory[0] = pointerHistory[1];
                    pointerHistory[1] = tmp;
                    pointerHistory[1][2] = pointerHistory[0][2];
                    break;
                }
                break;
        }
        // Pointer-down, pointer-up and other actions return false, so they also reach the pinch
        // detector.
        return false;
    }

}
