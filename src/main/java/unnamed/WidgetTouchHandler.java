package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Whether an app widget wants a touch itself rather than letting the workspace page: true when a
 * view under the point can scroll (a list, a scroll view, a stack).
 */
public class WidgetTouchHandler {

    /**
     * x and y are in the coordinates of the widget's parent (the screen).
     */
    public static boolean canHandleTouch(View widget, int x, int y) {
        return findScrollable(widget, x - widget.getLeft(), y - widget.getTop());
    }

    private static boolean findScrollable(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth()
                || y >= view.getHeight()) {
            return false;
        }
        if (view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)
                || view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (findScrollable(child, x + view.getScrollX() - child.getLeft(),
                        y + view.getScrollY() - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
