/*
 * Applies one BatteryStatus snapshot to the charging view: sets the percent, picks a status string
 * from the charge state, and finally updates the battery display.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.calmetor.launcher.R;
import com.calmetor.launcher.features.charging.view.ChargingView;

public class ChargingStatusRunnable
    implements Runnable
{
    private final ChargingView chargingView;
    private final BatteryStatus status;

    public ChargingStatusRunnable(final ChargingView chargingView, final BatteryStatus status) {
        this.chargingView = chargingView;
        this.status = status;
    }

    @Override
    public void run() {
        chargingView.setPercent(status.level, status);
        if (this.status.isCharging()) {
            switch (this.status.state) {
                case 0:
                case 1:
                case 2:
                    // States 0, 1 and 2 share one layout: a fixed string, a space, then the
                    // remaining time from formatTime colored by a span.
                    ChargingView.getStatusText(chargingView).setText(R.string.a);
                    final String text = ChargingView.formatTime(chargingView, this.status.timeLeftMillis);
                    final SpannableString spannableString = new SpannableString(text);
                    // The span is exclusive at both ends, so text appended after the time is not
                    // colored.
                    spannableString.setSpan(new ForegroundColorSpan(-6881501), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // setText above replaced any earlier text, so these appends always build on
                    // the fresh string.
                    ChargingView.getStatusText(chargingView).append(" ");
                    ChargingView.getStatusText(chargingView).append(spannableString);
                    break;
                // State 3 shows the same string as an idle battery at level 100; any other state
                // leaves the status text as it was.
                case 3:
                    ChargingView.getStatusText(chargingView).setText(R.string.f);
                    break;
            }
        }
        else if (this.status.level == 100) {
            ChargingView.getStatusText(chargingView).setText(R.string.f);
        }
        else {
            ChargingView.getStatusText(chargingView).setText(R.string.e);
        }
        // Runs for every status, after the text is chosen.
        ChargingView.updateBattery(chargingView, this.status);
    }
}
