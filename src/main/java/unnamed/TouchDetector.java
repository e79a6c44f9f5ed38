/*
 * One-method contract for a gesture recognizer fed raw touch events; GestureDispatcher stops
 * passing an event on once the swipe detector returns true.
 */
package unnamed;

import android.view.MotionEvent;

interface TouchDetector {

    boolean onTouchEvent(MotionEvent event);

}
