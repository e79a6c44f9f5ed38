/*
 * Receives the outcome of the ad request started in SearchWidgetView2.loadData. A failure records
 * the attempt and shows the retry state. A ready ad either replaces the one on screen, or is
 * parked as pending and shown at once if its frame is in view; its cover and image URLs are then
 * loaded. If the widget has already detached, the ad is destroyed instead.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.calmetor.launcher.R;

class SearchResultCallback implements AdEventListener {
    final SearchWidgetView2 widget;

    final Context context;

    SearchResultCallback(SearchWidgetView2 searchWidgetView, Context context) {
        this.widget = searchWidgetView;
        this.context = context;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
    }

    @Override
    public void onAdFailed(NativeAd nativeAd, String errorCode) {
        // A failure still counts as a showing, so recordShown resets the interval and open count
        // and adds to today's count in shouldRefresh's terms.
        this.widget.recordShown(this.widget.getContext());
        if (this.widget.detached) {
            nativeAd.destroy();
        } else {
            this.widget.showRetryState();
        }
    }

    @Override
    public void onAdReady(NativeAd result) {
        if (this.widget.detached) {
            result.destroy();
        } else {
            // With an ad already on screen, the new one is shown at once. Otherwise
            // showPendingResult decides from the scroll position, and a parked ad waits for
            // RefreshTask to try again.
            if (this.widget.currentResult != null) {
                this.widget.showResult(this.context, result);
            } else {
                this.widget.pendingResult = result;
                this.widget.showPendingResult();
            }

            // Both views are looked up in the container after the ad view was added to it;
            // loadImage skips empty URLs.
            View view = this.widget.container.findViewById(R.id.ad_cover);
            View view2 = this.widget.container.findViewById(R.id.ad_image);
            this.widget.loadImage(view, result.getCoverUrl());
            this.widget.loadImage(view2, result.getImageUrl());
        }
    }

    @Override
    public void onAdShown(NativeAd nativeAd) {
    }
}
