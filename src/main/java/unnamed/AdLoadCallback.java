/*
 * Reacts to native-ad events for one AdView by building and showing an ad card. A failed load and
 * a ready ad both first call AdView.onAdLoadFinished, then report to the state listener if one is
 * set. A ready ad is queued when AdView.canShowAd is false. Otherwise it is bound into a swipeable
 * card with cover, icon, ad-choices icons and buttons, wired to the listener classes in this
 * package, added to the AdView's card container and faded in. Loaded and shown events are ignored.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetor.launcher.components.ad.AdCoverImageView;
import com.calmetor.launcher.features.charging.view.AdView;
import com.calmetor.launcher.ui.view.ImageView;

public class AdLoadCallback implements AdEventListener {
    /**
     * Owning AdView; the listeners created here reach the same view through their binder field.
     */
    final AdView adView;

    public AdLoadCallback(AdView view) {
        adView = view;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
    }

    @Override
    public void onAdShown(NativeAd ad) {
    }

    @Override
    public void onAdFailed(NativeAd ad, String errorCode) {
        // Loading is marked finished before the listener hears false, so the AdView's load state
        // is updated even when no listener is registered.
        AdView.onAdLoadFinished(adView);
        if (AdView.getAdStateListener(adView) != null)
            AdView.getAdStateListener(adView).onAdDisplayResult(false);
    }

    @Override
    public void onAdReady(NativeAd ad) {
        AdView.onAdLoadFinished(adView);
        // An ad that cannot be shown now is kept in the AdView's queue rather than dropped, and no
        // view is built for it.
        if (!AdView.canShowAd(adView)) {
            AdView.getAdQueue(adView).add(ad);
            return;
        }
        // chargingActive is static on AdView, so clearing it applies to every AdView.
        AdView.chargingActive = false;
        // Each ad gets its own SwipeRevealLayout with 15 dp side padding and clipping to padding
        // turned off, so the card is not cut at the padding edge.
        SwipeRevealLayout swipereveallayout = new SwipeRevealLayout(AdView.contextForCard(adView));
        swipereveallayout.setPadding(DensityUtils.dpToPx(AdView.contextForPaddingLeft(adView), 15F), 0, DensityUtils.dpToPx(AdView.contextForPaddingRight(adView), 15F), 0);
        ChargePageHolder chargepageholder = new ChargePageHolder(swipereveallayout, ad);
        // The holder is stored under its layout in the AdView's map, and the same holder goes to
        // the fling listener so that a flung card's page can be reset later.
        AdView.getPageHolders(adView).put(swipereveallayout, chargepageholder);
        swipereveallayout.setClipToPadding(false);
        swipereveallayout.setOnFlingOutListener(new DismissCallback(this, swipereveallayout, chargepageholder));
        // Binds the ad into layout m with this holder; every findViewById below is a lookup inside
        // the returned card.
        View cardView = AdViewBinder.bindAd(adView.getContext(), ad, null, com.calmetor.launcher.R.layout.m, false, chargepageholder);
        // Copies the AdView's pending value into its shown value once a card exists.
        AdView.setShownValue(adView, AdView.getPendingValue(adView));
        // Cover and icon are fetched from their URLs only when the ad's own bitmap is not usable.
        if (!BitmapUtil.isUsable(ad.getCover()))
            AdView.loadImage(adView, (ImageView) cardView.findViewById(com.calmetor.launcher.R.id.w), ad.getCoverUrl());
        if (!BitmapUtil.isUsable(ad.getIcon()))
            AdView.loadImage(adView, (ImageView) cardView.findViewById(com.calmetor.launcher.R.id.a1), ad.getImageUrl());
        ViewUtils.setBackground(cardView, ShapeFactory.createRoundRect(-1, DensityUtils.dpToPx(AdView.contextForCardBackground(adView), 2.0F), 1));
        AdCoverImageView adcoverimageview = (AdCoverImageView) cardView.findViewById(com.calmetor.launcher.R.id.w);
        // updateShader runs after setOriginRatio, so the shader is built with the shared aspect
        // ratio.
        adcoverimageview.setOriginRatio(AdCoverImageView.aspectRatio);
        adcoverimageview.updateShader();
        ImageView imageview = (ImageView) cardView.findViewById(com.calmetor.launcher.R.id.b6);
        imageview.setColorFilter(-2829100, PorterDuff.Mode.SRC_IN);
        TextView textview = (TextView) cardView.findViewById(com.calmetor.launcher.R.id.b8);
        ((ImageView) cardView.findViewById(com.calmetor.launcher.R.id.x)).setImageResource(com.calmetor.launcher.R.drawable.b_);
        ((ImageView) cardView.findViewById(com.calmetor.launcher.R.id.y)).setImageResource(com.calmetor.launcher.R.drawable.ai);
        // One AdChoicesClickListener2 serves both ad-choices icons, x and y.
        AdChoicesClickListener2 onclicklistener = new AdChoicesClickListener2(this);
        ((ImageView) cardView.findViewById(com.calmetor.launcher.R.id.x)).setOnClickListener(onclicklistener);
        ((ImageView) cardView.findViewById(com.calmetor.launcher.R.id.y)).setOnClickListener(onclicklistener);
        View view = cardView.findViewById(com.calmetor.launcher.R.id.a5);
        view.setBackgroundDrawable(new PressableLayerDrawable(BitmapUtil.createRoundedShape(DensityUtils.dpToPx(AdView.contextForButtonRadius(adView), 4F), -13509322, DensityUtils.dpToPx(AdView.contextForButtonStroke(adView), 1.0F))));
        ViewUtils.setBackground(cardView, ShapeFactory.createRoundRect(-1996488704, DensityUtils.dpToPx(AdView.contextForLabelBackground(adView), 4F), 1));
        ViewUtils.setBackground(textview, adView.getResources().getDrawable(com.calmetor.launcher.R.drawable.a4));
        View view2 = cardView.findViewById(com.calmetor.launcher.R.id.b7);
        textview.setText(com.calmetor.launcher.R.string.f3);
        ViewUtils.setBackground(cardView.findViewById(com.calmetor.launcher.R.id.b7), adView.getResources().getDrawable(com.calmetor.launcher.R.drawable.bg));
        // Icon b6 gets view a5 as the view to click through and b7 as the view to animate; text b8
        // gets this card's swipe layout.
        imageview.setOnClickListener(new AdActionClickListener(this, view, view2));
        textview.setOnClickListener(new ButtonClickListener2(this, swipereveallayout));
        swipereveallayout.addView(cardView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The card is 8 dp shorter than AdView.cardHeight and gets an 8 dp top margin, so card
        // plus margin take exactly cardHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdView.cardHeight - DensityUtils.dpToPx(AdView.contextForCardHeight(adView), 8F));
        params.topMargin = DensityUtils.dpToPx(AdView.contextForCardMargin(adView), 8F);
        AdView.getCardContainer(adView).addView(swipereveallayout, params);
        swipereveallayout.startAnimation(AnimationUtils.loadAnimation(adView.getContext(), android.R.anim.fade_in));
        // The listener hears true only after the card is in the container and its fade-in has
        // started.
        if (AdView.getAdStateListener(adView) != null)
            AdView.getAdStateListener(adView).onAdDisplayResult(true);
    }


}
