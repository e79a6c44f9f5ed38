/*
 * Wraps a view in a FrameLayout that keeps a black strip of AnimFlags.bottomBarHeight pixels at
 * its bottom. The wrapped view is child 0, with its bottom margin raised by the strip height, and
 * the spacer is child 1. adjustBottomOffset depends on that child order to grow both together.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomBarContainer extends FrameLayout {
    public BottomBarContainer(Context context) {
        super(context);
    }

    /**
     * With null params the view gets FrameLayout's default params. Otherwise FrameLayout converts
     * the given params as it adds the view.
     */
    public static BottomBarContainer wrap(Context context, View v, ViewGroup.LayoutParams desiredParams) {
        BottomBarContainer wrapper = new BottomBarContainer(context);
        if (desiredParams == null) {
            wrapper.addView(v);
        } else {
            wrapper.addView(v, desiredParams);
        }
        // After addView the view holds FrameLayout params, so this cast holds. The margin change
        // applies to the params this container lays out with.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) v.getLayoutParams();
        flp.bottomMargin += AnimFlags.bottomBarHeight;
        View hSpacer = new View(context);
        hSpacer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams spacerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AnimFlags.bottomBarHeight);
        spacerParams.gravity = Gravity.BOTTOM;
        hSpacer.setLayoutParams(spacerParams);
        wrapper.addView(hSpacer);
        return wrapper;
    }

    /**
     * Adds bottomOffset both to the content's bottom margin and to the spacer's height, so the
     * content stays just above the spacer. For example, a margin of 48 and a height of 48 with an
     * offset of 24 become 72 and 72, and a negative offset shrinks both. It needs the two-child
     * layout that wrap builds.
     */
    public void adjustBottomOffset(int bottomOffset) {
        ((FrameLayout.LayoutParams) getChildAt(0).getLayoutParams()).bottomMargin = ((FrameLayout.LayoutParams) getChildAt(0).getLayoutParams()).bottomMargin + bottomOffset;
        ((FrameLayout.LayoutParams) getChildAt(1).getLayoutParams()).height = ((FrameLayout.LayoutParams) getChildAt(1).getLayoutParams()).height + bottomOffset;
    }
}
