package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One page of a paged app grid. It opens the children's drawing-cache switches to
 * PageDrawingCacheHelper, which turns them on for the pages in view while scrolling.
 */
public abstract class AppsPageLayout extends ViewGroup {

    public AppsPageLayout(Context context) {
        super(context);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }
}
