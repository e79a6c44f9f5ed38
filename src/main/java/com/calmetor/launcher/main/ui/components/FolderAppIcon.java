/*
 * Folder icon view that acts as its own drag source and ignores its parent's size constraints.
 * onMeasure always sets a width and height computed by the two static helpers from resource
 * dimensions, app icon sizes and label text settings. The width is the larger of a dimension
 * resource and the app icon size. The height also grows with configured label text and shifts with
 * the theme's icon size.
 */
package com.calmetor.launcher.main.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calmetor.launcher.R;

import unnamed.AppContext;
import unnamed.IconRenderer;
import unnamed.DragSourceWrapper;

/**
 * Icon view showing a folder's icon.
 */
public class FolderAppIcon extends IconView implements DragSourceWrapper {

    public FolderAppIcon(Context context) {
        this(context, null);
    }

    public FolderAppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableIconPressAnimation(true);
    }

    @Override
    protected boolean isRegularAppIcon() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    public static int getFolderIconWidth(Context context) {
        int size = Math.max(
                context.getResources().getDimensionPixelOffset(R.dimen.ap)
                , AppContext.getAppIconSize(context));
        return size;
    }

    public static int getFolderIconHeight(Context context) {
        int size = Math.max(
                context.getResources().getDimensionPixelOffset(R.dimen.aq)
                , AppContext.getAppIconViewHeight(context));

        // text size is not default, it is configured in settings:
        if (!IconRenderer.isTextSizeUnset(context)) {
            int settingsTextSize = IconRenderer.getTextSize(context);
            int defaultTextSize = IconRenderer.getDefaultTextSize(context);
            int maxLines = IconRenderer.getTextMaxLines(context);

            // The extra height is the text-size increase plus one settings-sized line per line
            // beyond the first: settings 14, default 12 and two lines give 2 + 14 = 16 pixels. A
            // result of zero or less adds nothing.
            int diff = settingsTextSize - defaultTextSize;
            diff += (maxLines > 1 ? (maxLines - 1) * settingsTextSize : 0);

            if (diff > 0) {
                size += diff;
            }
        }

        // icon size is calculated in current theme:
        int curAppIconSize = AppContext.getAppIconSize(context);
        int curAdapterAppIconSize = context.getResources().getDimensionPixelSize(R.dimen.ak);
        // The difference is signed, so a theme icon smaller than the resource value reduces the
        // height.
        if (curAppIconSize != curAdapterAppIconSize) {
            size += curAppIconSize - curAdapterAppIconSize;
        }

        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the superclass measured; the incoming specs play no part.
        setMeasuredDimension(
                getFolderIconWidth(mContext),
                getFolderIconHeight(mContext));
    }
}
