/*
 * Handles taps on the boost popup's action area. When the config enables the waterfall for this
 * slot, the tap is passed on as a click inside the ad container; otherwise the popup closes.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.calmetor.launcher.R;

class ActionClickListener implements View.OnClickListener {

    final BoostWidgetManager manager;
    final Context context;
    final View anchor;

    ActionClickListener(BoostWidgetManager manager, Context context, View view) {
        this.manager = manager;
        this.context = context;
        anchor = view;
    }

    @Override
    public void onClick(View view) {
        if (AdConfigManager.getConfig(context).isWaterfallEnabled("boost_widget_click")) {
            View target = anchor.findViewById(R.id.w);
            // Without an R.id.w child, the container itself receives the click.
            if (target == null) {
                anchor.performClick();
            } else {
                target.performClick();
            }
        } else {
            manager.dismissPopup();
        }

    }

}
