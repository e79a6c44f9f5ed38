package unnamed;

import android.os.Handler;

/**
 * Owner of a TouchForwarder and a PeriodicTask: the touches seen on a view go to touchDispatcher,
 * and until pressed is set, pressEvent goes there every 250 ms through handler.
 */
class PressHandler {

    /**
     * The repeated press: a TouchEvent with no view and no motion event.
     */
    static final TouchEvent pressEvent = new TouchEvent(null, null);

    final Dispatcher touchDispatcher;
    final Handler handler;
    boolean pressed;

    PressHandler(Dispatcher touchDispatcher, Handler handler) {
        this.touchDispatcher = touchDispatcher;
        this.handler = handler;
    }

    /**
     * Receives the forwarded touches and the repeated press.
     */
    interface Dispatcher {
        void dispatch(TouchEvent event);
    }
}
