/*
 * When a card's swipe settles, tells the AdView's state listener, if one is set, with the layout
 * and the settle flag, then posts a DismissRunnable on the AdView that resets that card's page
 * holder 1000 ms later.
 */
package unnamed;

import com.calmetor.launcher.features.charging.view.AdView;

class DismissCallback implements OnFlingOutListener
{

	final AdLoadCallback binder;
	final SwipeRevealLayout container;
	final ChargePageHolder holder;

	DismissCallback( AdLoadCallback ad, SwipeRevealLayout layout, ChargePageHolder pageholder)
    {
		binder = ad;
		container = layout;
	    holder = pageholder;
    }

	@Override
	public void onSettle(boolean flag)
	{
		if(AdView.getAdStateListener(binder.adView) != null) 
			AdView.getAdStateListener(binder.adView).onAdFlungOut(container, flag);
		binder.adView.postDelayed(new DismissRunnable(this), 1000L);
	}
}
