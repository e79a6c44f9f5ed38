/*
 * A ViewPager that holds a NativeAd together with the view and click views to register for it. It
 * registers them as soon as they are set, and again on refreshInteraction while the ad reports it
 * is unregistered. It also keeps a parent view, which is passed to ViewUtils.applyFlag with
 * View.LAYER_TYPE_SOFTWARE.
 */
package com.calmetor.launcher.ui.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import androidx.viewpager.widget.ViewPager;

import unnamed.CommonInteractionHost;
import unnamed.NativeAd;
import unnamed.ViewUtils;

public class MenuAdViewPager extends ViewPager implements CommonInteractionHost {

    private View parentView;
    private View interactionView;
    private List<View> interactionViews;
    private NativeAd commonInteraction;

    public MenuAdViewPager(Context context) {
        super(context);
    }

    public MenuAdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentView(View v) {
        this.parentView = v;
        ViewUtils.applyFlag(v, View.LAYER_TYPE_SOFTWARE);
    }

    public View getParentView() {
        return this.parentView;
    }

    public NativeAd getCommonInteraction() {
        return this.commonInteraction;
    }

    @Override
    public void setCommonInteraction(NativeAd commonInteraction, View registerView, List<View> clickViews) {
        this.commonInteraction = commonInteraction;
        this.interactionView = registerView;
        this.interactionViews = clickViews;
        refreshInteraction();
    }

    public void refreshInteraction() {
        // A null ad does nothing, and an already registered ad is not registered twice.
        if (this.commonInteraction != null && !this.commonInteraction.isRegistered()) {
            this.commonInteraction.registerClickViews(this.interactionView, this.interactionViews);
        }
    }


}
