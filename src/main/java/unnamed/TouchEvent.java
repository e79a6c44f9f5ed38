package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * One touch seen by a TouchForwarder: the view it happened on and its motion event.
 */
public class TouchEvent {
	public final View view;
	public final MotionEvent event;

	public TouchEvent(View view, MotionEvent event) {
		this.view = view;
		this.event = event;
	}
}
