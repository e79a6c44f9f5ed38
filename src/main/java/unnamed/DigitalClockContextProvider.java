/*
 * FinishAwareHandler subclass whose host context is the clock view's current context, looked up on
 * each call rather than stored.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.features.charging.view.DigitalClock;

class DigitalClockContextProvider extends FinishAwareHandler {

    final DigitalClock clock;

    DigitalClockContextProvider(final DigitalClock clock) {
        this.clock = clock;
    }

    @Override
    protected Context getHostContext() {
        return clock.getContext();
    }
}
