/*
 * Handles the rating dialog's buttons and stores the answer in the preferences that HintManager
 * reads.
 */
package unnamed;

import android.content.DialogInterface;

import com.calmetor.launcher.R;

class RatingDialogClickListener implements DialogInterface.OnClickListener {

    final RatingDialogTask task;

    RatingDialogClickListener(RatingDialogTask ratingTask) {
        task = ratingTask;
    }

    /**
     * Positive stores the like flag, which stops typed hints, opens the market page (falling back
     * to the plain call when the one with parameters returns false) and shows a toast; any other
     * button stores the cancel flag.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Prefs.setLauncherBoolean(task.context, "pref_show_rating_result_like", true);
            if (!MarketUtils.openMarketDetailsWithParams(task.context, "com.calmetor.launcher", null)) {
                MarketUtils.openMarketDetails(task.context, "com.calmetor.launcher");
            }
            ToastUtils.showToast(task.context, R.string.g0);
        } else {
            Prefs.setLauncherBoolean(task.context, "pref_show_rating_result_cancel", true);
        }
    }
}
