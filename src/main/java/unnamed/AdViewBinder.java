/*
 * Fills a native ad into an Android view and wires up its clicks. bindAd inflates the given or
 * built-in layout, or reuses convertView. It then sets texts and images from the NativeAd and
 * attaches one AdChoicesClickListener to both ad-choices views. Finally it registers the collected
 * views through the CommonInteractionHost, or directly on the ad. setImage records in each image
 * view's scale type whether a real bitmap or the placeholder is shown, and refreshAdImages reads
 * that back.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.components.ad.AdCoverImageView;

import java.util.ArrayList;
import java.util.List;

public class AdViewBinder {
   /**
    * Passes no host, so clicks are registered directly on the NativeAd.
    */
   public static View bindAd(Context context, NativeAd nativeAd, View convertView, int layoutId, boolean unusedFlag) {
      return bindAd(context, nativeAd, convertView, layoutId, unusedFlag, null);
   }

   public static View bindAd(Context context, NativeAd nativeAd, View convertView, int layoutId, boolean unusedFlag, CommonInteractionHost host) {
      View ad;
      // A layoutId of 0 or below picks the built-in layout. When convertView is given, layoutId
      // plays no part in inflation.
      if(convertView == null) {
         if(layoutId > 0) {
            ad = LayoutInflater.from(context).inflate(layoutId, null);
         } else {
            ad = LayoutInflater.from(context).inflate(R.layout.c, null);
         }
      } else {
         ad = convertView;
      }

      // Views missing from the layout come back null and are skipped when texts, images and click
      // views are filled in.
      TextView titleView = (TextView)ad.findViewById(R.id.a3);
      TextView bodyView = (TextView)ad.findViewById(R.id.a4);
      TextView actionView = (TextView)ad.findViewById(R.id.a5);
      TextView extraTextView = (TextView)ad.findViewById(R.id.b4);
      View adChoicesView = ad.findViewById(R.id.x);
      View adChoicesView2 = ad.findViewById(R.id.y);
      ImageView iconView = (ImageView)ad.findViewById(R.id.a1);
      ImageView coverView = (ImageView)ad.findViewById(R.id.w);
      // The default layout gets a pressable colored background on the action button
      if(layoutId <= 0 && convertView == null) {
         ColorDrawable colorDrawable = new ColorDrawable(-16732929);
         Drawable[] layers = new Drawable[]{colorDrawable, context.getResources().getDrawable(R.drawable.l)};
         LayerDrawable pressedDrawable = new LayerDrawable(layers);
         StateListDrawable stateDrawable = new StateListDrawable();
         int[] pressedState = new int[]{android.R.attr.state_pressed};
         stateDrawable.addState(pressedState, pressedDrawable);
         int[] defaultState = new int[0];
         // The empty state set matches every state, so it must be added after the pressed entry,
         // or the pressed look would never be chosen.
         stateDrawable.addState(defaultState, colorDrawable);
         actionView.setBackgroundDrawable(stateDrawable);
         actionView.setTextColor(-1);
      }

      if(adChoicesView != null) {
         adChoicesView.setVisibility(View.VISIBLE);
      }

      if(adChoicesView2 != null) {
         adChoicesView2.setVisibility(View.VISIBLE);
      } 

      // Clears the extra text, which matters when convertView is reused.
      setTextIfPresent(extraTextView, "");
      AdChoicesClickListener adChoicesListener = new AdChoicesClickListener(context);
      if(adChoicesView != null) {
         adChoicesView.setOnClickListener(adChoicesListener);
      }

      if(adChoicesView2 != null) {
         adChoicesView2.setOnClickListener(adChoicesListener);
      }

      CharSequence title = nativeAd.getTitleText();
      CharSequence body = nativeAd.getDescriptionText();
      setTitleAndBody(titleView, bodyView, title, body);
      Bitmap cover = nativeAd.getCover();
      setImage(coverView, cover, true);
      Bitmap icon = nativeAd.getIcon();
      setImage(iconView, icon, false);
      CharSequence callToAction = nativeAd.getButtonText();
      setTextIfPresent(actionView, callToAction);
      // The list holds cover, action, icon and title in that order. It then holds the view with id
      // a0, or the whole ad view when that id is absent.
      List views = new ArrayList();
      if(coverView != null) {
        views.add(coverView);
      }

      if(actionView != null) {
        views.add(actionView);
      }

      if(iconView != null) {
        views.add(iconView);
      }

      if(titleView != null) {
        views.add(titleView);
      }

      if(ad.findViewById(R.id.a0) != null) {
         views.add(ad.findViewById(R.id.a0));
      } else {
         views.add(ad);
      }

      // With a host, registering the views is left entirely to it.
      if(host != null) {
         host.setCommonInteraction(nativeAd, ad, views);
      } else {
         nativeAd.registerClickViews(ad, views);
      }

      return ad;
   }

   public static void refreshAdImages(Context context, View view, NativeAd nativeAd) {
      ImageView iconView = (ImageView)view.findViewById(R.id.a1);
      ImageView coverView = (ImageView)view.findViewById(R.id.w);
      // Only views still showing the placeholder are refreshed
      if (coverView != null && coverView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
         // CENTER_CROP is what setImage gives a cover with a real bitmap, so any other scale type
         // marks the placeholder. The fade-in starts before the new image is set.
         Animation coverAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
         coverView.startAnimation(coverAnimation);
         Bitmap cover = nativeAd.getCover();
         setImage(coverView, cover, true);
      }

      // Same test for the icon, whose loaded scale type is FIT_XY.
      if(iconView != null && iconView.getScaleType() != ImageView.ScaleType.FIT_XY) {
         Animation iconAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
         iconView.startAnimation(iconAnimation);
         Bitmap icon = nativeAd.getIcon();
         setImage(iconView, icon, false);
      }

   }

   /**
    * cropToFill picks CENTER_CROP for a usable bitmap and FIT_XY otherwise. Without a usable
    * bitmap, the placeholder drawable is shown CENTER_INSIDE whatever cropToFill says.
    */
   private static void setImage(ImageView view, Bitmap bitmap, boolean cropToFill) {
      if(view != null) {
         Resources resources = view.getContext().getResources();
         Drawable drawable;
         boolean hasBitmap;
         if(BitmapUtil.isUsable(bitmap)) {
            drawable = new BitmapDrawable(bitmap);
            hasBitmap = true;
         } else {
            drawable = resources.getDrawable(R.drawable.c0);
            hasBitmap = false;
         }

         if(view != null) {
            if(hasBitmap) {
               if(cropToFill) {
                  view.setScaleType(ImageView.ScaleType.CENTER_CROP);
               } else {
                  view.setScaleType(ImageView.ScaleType.FIT_XY);
               }
            } else {
               view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            if(hasBitmap) {
               // The AdCoverImageView and PosterImageView overloads get the flag only when a real
               // bitmap is set. The placeholder always goes through the plain ImageView setter.
               if(view instanceof AdCoverImageView) {
                  AdCoverImageView coverImageView = (AdCoverImageView)view;
                  coverImageView.setImageDrawable(drawable, hasBitmap);
               } else if(view instanceof PosterImageView) {
                  PosterImageView posterImageView = (PosterImageView)view;
                  posterImageView.setImageDrawable(drawable, hasBitmap);
               } else {
                  view.setImageDrawable(drawable);
               }
            } else {
               view.setImageDrawable(drawable);
            }
         }
      }

   }

   private static void setTitleAndBody(TextView titleView, TextView bodyView, CharSequence title, CharSequence body) {
      setTextIfPresent(titleView, title);
      setTextIfPresent(bodyView, body);
   }

   /**
    * Returns whether the text was set; a null view is ignored.
    */
   private static boolean setTextIfPresent(TextView textView, CharSequence charsequence) {
      boolean flag;
      if(textView != null) {
         textView.setText(charsequence);
         flag = true;
      } else {
         flag = false;
      }

      return flag;
   }
}
