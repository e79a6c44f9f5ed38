/*
 * Shows the time through updateTime and keeps it current with a ticker that reschedules itself at
 * each minute boundary; attaching registers an observer on the 12/24-hour setting and starts the
 * ticker, and detaching undoes both.
 */
package com.calmetor.launcher.features.charging.view;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.DigitalClockObserver;

/**
 * The charging screen's clock: hours and minutes in the system's 12/24-hour setting, redrawn on
 * each minute and when that setting changes.
 */
public class DigitalClock extends TextView {
    private final DigitalClockObserver observer = new DigitalClockObserver(this);
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime(DigitalClock.this);
            // Waits until the next whole minute: 12,345 ms past a minute gives 60000 - 12345 =
            // 47655 ms.
            postDelayed(this, 60000L - System.currentTimeMillis() % 60000L);
        }
    };

    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), false, observer);
        // Running it directly shows the time at once and schedules the first tick.
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(observer);
        // Ends the self-posting chain, so a detached clock stops rescheduling.
        removeCallbacks(ticker);
    }

    public static void updateTime(DigitalClock clock) {
        // Either pattern leaves the hour unpadded, and "h:mm" shows no AM/PM marker.
        String pattern = DateFormat.is24HourFormat(clock.getContext()) ? "H:mm" : "h:mm";
        clock.setText(DateFormat.format(pattern, System.currentTimeMillis()));
    }
}
