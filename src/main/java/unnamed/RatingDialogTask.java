/*
 * Runnable that shows the rating dialog once the launcher is idle, retrying on the launcher
 * handler while animations or busy work are under way. HintManager.showRatingHint creates it after
 * setting ratingRetryCount to 1, and the task owns that counter until it sets it back to 0. After
 * a typed showing it records the time and lengthens the interval that HintManager checks.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

final class RatingDialogTask implements Runnable {

    final HintType hintType;
    final Context context;

    RatingDialogTask(HintType type, Context ctx) {
        hintType = type;
        context = ctx;
    }

    public void run() {
        // The waiting checks apply only to a typed hint in a Launcher; in any other case the
        // dialog is shown at once.
        if (
            hintType != null &&
            context instanceof Launcher
        ) {
            Launcher launcher = (Launcher) context;
            // A paused launcher, or one with popups or dialogs open, drops the hint instead of
            // retrying; resetting the counter lets a later showRatingHint start again.
            if (launcher.isPaused()) {
                HintManager.ratingRetryCount = 0;
                return;
            }

            if (launcher.hasOpenPopupsOrDialogs()) {
                HintManager.ratingRetryCount = 0;
                return;
            }
            final int maxRetries = 20;
            // The counter starts at 1, so at most 19 reposts happen before the hint is dropped.
            if (HintManager.ratingRetryCount >= maxRetries) {
                HintManager.ratingRetryCount = 0;
                return;
            }

            boolean shouldRetry = false;
            long delay = 0L;
            // During a transition or animation the retry waits 1 s, and while the launcher is busy
            // it waits 3 s; the same instance is reposted.
            if (AnimFlags.transitionRunning || AnimFlags.animating) {
                shouldRetry = true;
                delay = 1000L;
            } else if (launcher.isBusy()) {
                shouldRetry = true;
                delay = 3000L;
            }

            if (shouldRetry) {
                HintManager.ratingRetryCount++;
                launcher.getLauncherHandler().postDelayed(
                    this,
                    delay
                );
                return;
            }
        }

        RatingDialogClickListener listener = new RatingDialogClickListener(this);
        // With a null type, a generic message string is used.
        DialogUtils.showDialog(
            context,
            context.getString(R.string.bn),
            context.getString(hintType != null ? hintType.getMessageResId() : R.string.db),
            context.getString(R.string.gd),
            listener,
            context.getString(R.string.ge),
            listener
        );

        if (hintType != null) {
            Prefs.setLauncherLong(context, "pref_rating_hint_last_show_time", System.currentTimeMillis());

            int dayDelayInterval = Prefs.getLauncherInt(context, "pref_rating_hint_next_day_delay_interval", HintManager.getRatingDelayDays(context));
            // The interval grows by one day per showing, up to 7: a country default of 1 becomes
            // 2, then 3. Values above 7 are cut to 7.
            if (dayDelayInterval < 7) {
                dayDelayInterval++;
                Prefs.setLauncherInt(context, "pref_rating_hint_next_day_delay_interval", dayDelayInterval);
            } else if (dayDelayInterval > 7) {
                Prefs.setLauncherInt(context, "pref_rating_hint_next_day_delay_interval", 7);
            }
        }

        // Reached only after the dialog is shown, which frees the slot for the next
        // showRatingHint.
        HintManager.ratingRetryCount = 0;
    }
}
