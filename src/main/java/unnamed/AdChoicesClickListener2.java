/*
 * Opens a fixed ad-choices page in the browser, using the context AdView supplies for ad choices;
 * one instance is shared by both ad-choices icons on a card.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.features.charging.view.AdView;

class AdChoicesClickListener2 implements android.view.View.OnClickListener
{

	final AdLoadCallback binder;

	AdChoicesClickListener2( AdLoadCallback ad1)
    {
		binder = ad1;
    }

	@Override
	public void onClick(View view)
	{
		String url = "https://m.facebook.com/ads/ad_choices";
		MarketUtils.openInBrowser(AdView.contextForAdChoices(binder.adView), url);
		
	}
}
