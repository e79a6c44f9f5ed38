/*
 * Content observer that re-reads the time into the DigitalClock on every change, delivered through
 * a handler built around the same clock.
 */
package unnamed;

import android.database.ContentObserver;

import com.calmetor.launcher.features.charging.view.DigitalClock;

public class DigitalClockObserver extends ContentObserver {

    final DigitalClock clock;

    public DigitalClockObserver(final DigitalClock clock) {
        super(new DigitalClockContextProvider(clock));
        this.clock = clock;
    }

    @Override
    public void onChange(final boolean b) {
        DigitalClock.updateTime(clock);
    }
}
