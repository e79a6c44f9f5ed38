/*
 * Decides when to show the default-launcher prompt and the rating prompt, throttling each by a
 * last-show time and a day interval kept in launcher preferences. The default-launcher path checks
 * the interval and the installed home apps, then shows either the system home chooser or an in-app
 * dialog, or asks a running launcher to show it. The rating path checks the recorded answers, the
 * interval and the network, then runs a RatingDialogTask or posts it to the launcher handler. Two
 * static counters are shared across calls, one of them with RatingDialogTask, so neither hint is
 * started twice at once.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import java.util.Calendar;
import java.util.List;

public class HintManager {

    /**
     * Guard flag set to 1 by the first maybeShowDefaultLauncherHint call; later calls do nothing
     * until resetDefaultLauncherHint puts it back to 0.
     */
    private static int defaultLauncherHintActive = 0;
    /**
     * 0 means no rating task is in flight; showRatingHint sets it to 1, and RatingDialogTask
     * raises it per retry and sets it back to 0 when it gives up or has shown the dialog.
     */
    static int ratingRetryCount = 0;

    public static void maybeShowDefaultLauncherHint(Launcher launcher) {
        // The flag is set before the try, so an exception thrown inside still leaves the hint
        // spent until it is reset.
        if (defaultLauncherHintActive <= 0) {
            defaultLauncherHintActive = 1;
            try {
                long lastShowTime = Prefs.getLauncherLong(launcher, "pref_default_launcher_hint_last_show_time", 0L);
                int dayDelayInterval = Prefs.getLauncherInt(launcher, "pref_default_launcher_hint_next_day_delay_interval", 7);
                long currentTime = System.currentTimeMillis();
                // Returns while inside the interval: with interval 7 and a last show 3 days ago,
                // 3×86400000 < 7×86400000. The default time 0 passes, and so does a stored time at
                // or after now, such as after the clock is set back.
                if (lastShowTime < currentTime && currentTime - lastShowTime < dayDelayInterval * 86400000L) {
                    return;
                }

                // The prompt only appears when more than one home app exists and this launcher is
                // not the default; the show time is saved first, so a failure later still counts
                // as a showing.
                if (
                    HomeLauncherHelper.hasMultipleHomeApps(launcher) &&
                    !HomeLauncherHelper.isDefaultLauncher(launcher))
                {
                    Prefs.setLauncherLong(launcher, "pref_default_launcher_hint_last_show_time", System.currentTimeMillis());
                    // Each showing adds one day to the wait, up to 14: 7 becomes 8, then 9 and so
                    // on. A stored value above 14 is cut to 14, and exactly 14 is left alone.
                    if (dayDelayInterval < 14) {
                        dayDelayInterval++;
                        Prefs.setLauncherInt(launcher,"pref_default_launcher_hint_next_day_delay_interval", dayDelayInterval);
                    } else if (dayDelayInterval > 14) {
                        Prefs.setLauncherInt(launcher,"pref_default_launcher_hint_next_day_delay_interval", 14);
                    }

                    // The count of activities that answer ACTION_MAIN with CATEGORY_HOME stays 0
                    // if the query returns null or throws.
                    int count = 0;
                    try {
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        List<ResolveInfo> queriedActivities = launcher.getPackageManager().queryIntentActivities(homeIntent, 0);
                        if (queriedActivities != null) {
                            count = queriedActivities.size();
                        }
                    } catch (Throwable throwable) {
                    }
                    // With 1 to 4 home apps the chooser is shown; with none found or more than 4,
                    // the in-app dialog is used instead.
                    if (count != 0 && count <= 4) {
                        HomeLauncherHelper.showHomeChooser(launcher, true, true);
                    } else {
                        showDefaultLauncherDialog(launcher);
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Returns true only when the task was posted to the launcher handler; an early exit or a
     * direct run returns false. A null type skips every check, so the generic dialog can be
     * forced.
     */
    public static boolean showRatingHint(Context context, HintType type, boolean checkConnectivity) {
        boolean dialogTaskPosted = false;

        if (type != null) {
            boolean showLike = Prefs.getLauncherBoolean(context, "pref_show_rating_result_like", false);
            boolean showDislike = Prefs.getLauncherBoolean(context, "pref_show_rating_result_dislike", false);
            // Once the user has liked or disliked, typed hints stop. The cancel flag is not read
            // here, so cancelling only delays the next prompt through the interval.
            if (!showLike && !showDislike) {
                long lastShownTime = Prefs.getLauncherLong(context, "pref_rating_hint_last_show_time", 0L);
                // Until RatingDialogTask stores a longer interval, the value comes from
                // getRatingDelayDays by country.
                int dayDelayInterval = Prefs.getLauncherInt(context, "pref_rating_hint_next_day_delay_interval", getRatingDelayDays(context));
                long currentTime = System.currentTimeMillis();
                if (lastShownTime < currentTime && currentTime - lastShownTime < dayDelayInterval * 86400000L) {
                    return dialogTaskPosted;
                }

                if (!NetworkUtils.isAnyNetworkConnected(context)) {
                    return dialogTaskPosted;
                }
            } else {
                return dialogTaskPosted;
            }
        }

        // Only one task at a time: while the counter is above 0, another task owns the cycle and
        // this call does nothing.
        if (ratingRetryCount <= 0) {
            ratingRetryCount = 1;
            Runnable showRateDialogTask = new RatingDialogTask(type, context);
            // The task is delayed 3 s on the handler only when the flag is set and the context is
            // a Launcher; otherwise it runs at once on the calling thread.
            if (checkConnectivity && context instanceof Launcher) {
                Launcher launcher = (Launcher) context;
                launcher.getLauncherHandler().removeCallbacks(showRateDialogTask);
                launcher.getLauncherHandler().postDelayed(showRateDialogTask, 3000L);
                dialogTaskPosted = true;
            } else {
                showRateDialogTask.run();
            }
        }

        return dialogTaskPosted;
    }

    /**
     * Counts boosts in preferences. From the 10th call on, the stored count stays at 9, so each
     * later call between 18:00 and 23:59 local time tries the BOOST hint.
     */
    public static boolean maybeShowBoostRatingHint(Context context) {
        boolean dialogTaskPosted = false;

        int boostCount = Prefs.getLauncherInt(context, "pref_boost_hint_boost_count", 0) + 1;
        if (boostCount < 10) {
            Prefs.setLauncherInt(context, "pref_boost_hint_boost_count", boostCount);
        } else {
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (currentHour >= 18 && currentHour <= 23) {
                dialogTaskPosted = showRatingHint(context, HintType.BOOST, true);
            }
        }

        return dialogTaskPosted;
    }

    /**
     * Only acts when this launcher is not the default: it re-probes home resolution, re-arms the
     * guard flag and clears the last show time, while the stored day interval is kept.
     */
    public static void resetDefaultLauncherHint(Context context) {
        if (!HomeLauncherHelper.isDefaultLauncher(context)) {
            HomeLauncherHelper.probeHomeResolution(context, false);
            defaultLauncherHintActive = 0;
            Prefs.setLauncherLong(context, "pref_default_launcher_hint_last_show_time", 0L);
        }
    }

    /**
     * Clears the dislike and cancel answers and restarts the interval at the country default; a
     * stored like is kept, so a user who liked is still not asked.
     */
    public static void resetRatingHints(Context context) {
        Prefs.setLauncherBoolean(context, "pref_show_rating_result_dislike", false);
        Prefs.setLauncherBoolean(context, "pref_show_rating_result_cancel", false);
        Prefs.setLauncherInt(context, "pref_rating_hint_next_day_delay_interval", getRatingDelayDays(context));
    }

    /**
     * A non-Launcher context cannot host the dialog. With no launcher instance, the launcher is
     * started with flag 13; otherwise the show action is broadcast to the launcher's own package.
     */
    public static void showDefaultLauncherDialog(Context context) {
        if (!(context instanceof Launcher)) {
            if (Launcher.instanceCount <= 0) {
                LocaleUtils.startLauncher(context, Integer.valueOf(13));
            } else {
                Intent intent = new Intent("com.calmetor.launcher.action.show_default_launcher_hint");
                intent.setPackage("com.calmetor.launcher");
                context.sendBroadcast(intent);
            }
        } else {
            // One listener serves both buttons and reacts only to the positive one.
            DefaultLauncherDialogClickListener listener = new DefaultLauncherDialogClickListener(context);
            DialogUtils.showDialog(
                context,
                context.getString(R.string.dx),
                context.getString(R.string.dy),
                context.getString(R.string.gd),
                listener,
                context.getString(R.string.ge),
                listener
            );
        }
    }

    /**
     * Runs once loading is done and no guide is pending: handler message 5 tries the
     * default-launcher hint 3 s later, under its interval.
     */
    public static void showHints(Launcher launcher) {
        launcher.getLauncherHandler().removeMessages(5);
        launcher.getLauncherHandler().sendEmptyMessageDelayed(5, 3000L);
    }

    /**
     * Ends the first-start guide (or answers launcher flag 13, which showDefaultLauncherDialog
     * sends when no launcher is running) with the in-app default-home dialog, unless this
     * launcher is already the default.
     */
    public static void dismissGuide(Launcher launcher) {
        if (!HomeLauncherHelper.isDefaultLauncher(launcher)) {
            showDefaultLauncherDialog(launcher);
        }
    }

    /**
     * A new version asks for a rating again: dislike and cancel are cleared.
     */
    public static void onUpgrade(Launcher launcher) {
        resetRatingHints(launcher);
    }

    /**
     * Starting interval in days by country, compared in lower case: 4 for "in" or "id", 2 for
     * "th", and 1 for any other country or when none is known.
     */
    static int getRatingDelayDays(Context context) {
        String country = LocaleUtils.getCountry(context);
        if (country != null) {
            country = country.toLowerCase();
            if ("in".equals(country) || "id".equals(country)) {
                return 4;
            }
            if ("th".equals(country)) {
                return 2;
            }
        }
        return 1;
    }

}
