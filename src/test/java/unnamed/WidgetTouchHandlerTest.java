package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Workspace.isPointOnWidget lets a widget keep a touch over a part of it that scrolls.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTouchHandlerTest {

    private static void layout(View view, int left, int top, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(left, top, left + width, top + height);
    }

    @Test
    public void onlyTheScrollingPartOfAWidgetTakesTheTouch() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout widget = new FrameLayout(context);
        ScrollView list = new ScrollView(context);
        View content = new View(context);
        list.addView(content, new ViewGroup.LayoutParams(100, 1000));
        widget.addView(list, new FrameLayout.LayoutParams(100, 100));
        // The widget sits at (200, 300) on its screen; the list fills its left half.
        layout(widget, 200, 300, 200, 100);
        list.layout(0, 0, 100, 100);
        content.layout(0, 0, 100, 1000);

        assertTrue(WidgetTouchHandler.canHandleTouch(widget, 250, 350));
        assertFalse(WidgetTouchHandler.canHandleTouch(widget, 350, 350));
        assertFalse(WidgetTouchHandler.canHandleTouch(widget, 150, 350));
    }
}
