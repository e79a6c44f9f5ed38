/*
 * Handles a click on a card's action icon. When no view is animating and waterfall is enabled for
 * the ad's placement, it forwards the click to the background view; otherwise it calls
 * setViewAnimated on the close view, passing true only when nothing is animating.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.features.charging.view.AdView;

class AdActionClickListener implements android.view.View.OnClickListener
{

	final AdLoadCallback binder;
	final View backgroundView;
	final View closeView;

	AdActionClickListener( AdLoadCallback ad1, View view1, View view2)
    {
		binder = ad1;
		backgroundView = view1;
		closeView = view2;
    }

	@Override
	public void onClick(View view)
	{
		if(AdView.getAnimatingView(binder.adView) == null)
		{
			boolean flag = AdConfigManager.getConfig(AdView.contextForConfig(binder.adView)).isWaterfallEnabled(AdView.getAdPlacement(binder.adView));
			if(flag)
				backgroundView.performClick();
			else
				binder.adView.setViewAnimated(closeView, true);
		} else
		{
			binder.adView.setViewAnimated(closeView, false);
		}
	}
}
