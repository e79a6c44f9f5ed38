/*
 * A horizontal row of four app icons used as a settings preview. The icons are contacts2,
 * contacts, mms and browser, and each takes an equal share of the width. initIcons must run first,
 * because it creates and adds the views. refreshIcons reloads their bitmaps and setIconTextSize
 * resizes their labels, and both use the fields it sets. Each icon comes from resolving a shortcut
 * name to a component, then to activity info, and rendering the drawable into a bitmap. Any step
 * that fails leaves the icon null.
 */
package com.calmetor.launcher.support.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calmetor.launcher.R;
import com.calmetor.launcher.main.ui.components.IconView;

import unnamed.AppContext;
import unnamed.DockbarShortcuts;
import unnamed.IconRenderer;
import unnamed.LayoutUtils;

public class IconViewContainer extends LinearLayout {

    private LayoutInflater inflater;
    private IconView contacts2Icon;
    private IconView contactsIcon;
    private IconView mmsIcon;
    private IconView browserIcon;

    public IconViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Returns null when the name resolves to no component, when activity info cannot be found, or
     * when no drawable can be loaded.
     */
    private Bitmap loadIconBitmap(String item) {
        ComponentName cn = DockbarShortcuts.resolveShortcutComponent(getContext(), item);
        if (cn == null) {
            return null;
        }
        PackageManager packageManager = getContext().getPackageManager();
        ActivityInfo info = null;
        try {
            info = packageManager.getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e){
            try{
                // If the package is not found under its current name, this retries once with the
                // canonical package name. Any failure in the retry leaves info null.
                final String[] packages = packageManager.currentToCanonicalPackageNames(new String[] { cn.getPackageName() });
                cn = new ComponentName(packages[0], cn.getClassName());
                info = packageManager.getActivityInfo(cn, 0);
            }catch(Throwable ex){

            }
        }catch (Throwable ignored){

        }
        if (info == null) {
            return null;
        }
        Drawable icon = LayoutUtils.loadActivityDrawable(getContext(), packageManager, info, true);
        if (icon == null) {
            return null;
        }
        // The last two arguments are passed as false to createIconBitmap.
        return IconRenderer.createIconBitmap(icon, getContext(), false, false);
    }

    private IconView addIconView(String item, int titleRes)  {
        // The view is inflated with no parent, so the layout params are set below instead of
        // coming from XML.
        IconView iconView = (IconView) inflater.inflate(R.layout.v, null);
        iconView.setIcon(loadIconBitmap(item));
        iconView.setText(getContext().getString(titleRes));
        iconView.setTextColor(0xff414141);
        iconView.setShadowLayer(0, 0, 0, 0);
        // A width of 0 with a weight of 1 splits the row evenly among the four icons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.weight = 1;
        this.addView(iconView, lp);
        return iconView;
    }

    private void updateIcons() {
        // AppContext is reset and initialized again before the bitmaps are reloaded, so the
        // shortcut lookups run against fresh state.
        AppContext.reset();
        AppContext.init(getContext());

        contacts2Icon.setIcon(loadIconBitmap("contacts2"));
        contactsIcon.setIcon(loadIconBitmap("contacts"));
        mmsIcon.setIcon(loadIconBitmap("mms"));
        browserIcon.setIcon(loadIconBitmap("browser"));
    }

    public void initIcons() {
        contacts2Icon = addIconView("contacts2", R.string.ec);
        contactsIcon = addIconView("contacts", R.string.ed);
        mmsIcon = addIconView("mms", R.string.ee);
        browserIcon = addIconView("browser", R.string.ef);
    }

    public void refreshIcons(int textSize) {
        // Reloads all four bitmaps through updateIcons.
        updateIcons();
    }

    public void setIconTextSize(int size) {
        // The size is applied in pixels, and true is passed as the third argument to
        // IconView.setTextSize for each of the four icons.
        contacts2Icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size, true);
        contactsIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size, true);
        mmsIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size, true);
        browserIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size, true);
    }
}
