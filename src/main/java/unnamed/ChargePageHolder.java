/*
 * Holds one native ad for a swipe page: setCommonInteraction stores the root view and click views
 * first, then showPage registers them with the ad; resetPage destroys the ad.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.features.charging.view.AdView;

import java.util.List;

public class ChargePageHolder
        implements CommonInteractionHost {

    public NativeAd page;
    SwipeRevealLayout key;
    private View view;
    private List<View> views;

    public ChargePageHolder(final SwipeRevealLayout ro, final NativeAd page) {
        this.key = ro;
        this.page = page;
    }


    public void showPage() {
        boolean flag = false;
        if (this.page != null && !this.page.isRegistered()) {
            flag = true;
            this.page.registerClickViews(this.view, this.views);
        }
        // flag is true only on the call that registered, so the last-shown time is stamped once
        // per registration and only for the charge_page_index placement.
        if (flag && "charge_page_index".equals(this.page.getPlacement())) {
            AdView.setLastAdShownTime(System.currentTimeMillis());
        }
    }

    public boolean isPageReady() {
        return this.page.isRegistered();
    }

    public void resetPage() {
        if (this.page != null) {
            this.page.destroy();
        }
    }

    @Override
    public void setCommonInteraction(final NativeAd nativeAd, final View view, final List<View> views) {
        this.view = view;
        this.views = views;
        // The root view is taken out of the click list; the list is kept, not copied, so the
        // caller's list changes too.
        this.views.remove(view);
    }
}
