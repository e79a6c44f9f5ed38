/*
 * Receives ad load events for the boost popup and keeps the ad on the manager in currentTask. A
 * failure resets the click counters and destroys the ad. Readiness refreshes the shown images only
 * if the popup's R.id.cq container is still tagged with that same ad.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.R;

class BoostCallback implements AdEventListener {
    final BoostWidgetManager manager;
    final Context context;

    BoostCallback(BoostWidgetManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        manager.currentTask = ad;
    }

    @Override
    public void onAdFailed(NativeAd ad, String error) {
        // A failure restarts the interval and click count from now, just as a shown ad popup does.
        manager.recordClick(context);
        if (ad != null) {
            ad.destroy();
        }

        BoostWidgetManager.boosting = false;
    }

    @Override
    public void onAdReady(NativeAd ad) {
        // Cleared first, so a later check may request again even if this ad turns out destroyed.
        BoostWidgetManager.boosting = false;
        if (!ad.isDestroyed()) {
            if (manager.currentTask == null) {
                manager.currentTask = ad;
            }

            if (manager.popup != null && manager.popup.getContentView() != null &&
                    manager.popup.getContentView().findViewById(R.id.cq) != null && manager.popup.getContentView().findViewById(R.id.cq).getTag() == ad) {
                AdViewBinder.refreshAdImages(context, manager.popup.getContentView().findViewById(R.id.cq), ad);
            }
        }

    }

    @Override
    public void onAdShown(NativeAd ad) {
        manager.dismissPopup();
    }
}
