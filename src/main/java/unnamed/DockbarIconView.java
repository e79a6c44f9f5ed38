/*
 * Image view whose size is fixed at construction from the dockbar's item size and icon size.
 * onMeasure reports that size whatever specs the parent passes, and pads both sides equally.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.calmetor.launcher.main.ui.dockbar.WorkspaceDockbar;

public class DockbarIconView extends ImageView {
    final WorkspaceDockbar dockbar;
    private int iconWidth = 0;
    private int iconHeight = 0;

    public DockbarIconView(WorkspaceDockbar dockbar, Context context) {
        super(context);
        this.dockbar = dockbar;
        initSizes(context);
    }

    private void initSizes(Context ctx) {
        if (dockbar.getChildCount() > 0) {
            iconWidth = dockbar.getMaxChildWidth();
        }
        iconWidth = dockbar.getItemSize();
        iconHeight = dockbar.getIconSize();
        this.setScaleType(ImageView.ScaleType.FIT_START);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side gets half of what the width exceeds the icon margin by, leaving the margin's
        // width for content; e.g. width 60 and margin 48 give 6 px on each side.
        final int adjustment = (iconWidth - AppContext.getInstance(mContext).iconMargin) / 2;
        setPadding(adjustment, getPaddingTop(), adjustment, getPaddingBottom());
        setMeasuredDimension(iconWidth, iconHeight);
    }
}
