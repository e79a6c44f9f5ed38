/*
 * Builds a detached 400x400 FrameLayout holding a DeleteZone and two stub drop targets, registers
 * them with a DragController in that order, and checks which target notifyDragStarted picks. With
 * the zone invisible, the target registered last wins and is entered once. With the zone visible,
 * a second controller picks the zone, and isDragging() still reports false. Target accepts every
 * drop and counts its onDragEnter calls.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.calmetor.launcher.main.ui.workspace.DeleteZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drop target selection: of the targets under the point the one registered last wins, but a
 * visible delete zone wins over all; a hidden one is passed over.
 */
@RunWith(RobolectricTestRunner.class)
public class DragControllerTest {

    static class Target extends View implements DragTarget {
        /**
         * Number of onDragEnter calls; the test expects exactly 1 on the winner and 0 on the
         * other.
         */
        int entered;

        Target(Context context) {
            super(context);
        }

        @Override public boolean acceptDrop(ItemPosition d) { return true; }
        @Override public void bindIcon(ItemPosition d) { }
        @Override public void onDragOver(ItemPosition d) { }
        @Override public void onDragTransition(ItemPosition d, DragTarget next) { }
        @Override public void onDragEnter(ItemPosition d) { entered++; }
    }

    @Test
    public void laterTargetWinsAndAVisibleDeleteZoneWinsOverAll() {
        // A detached hierarchy laid out at (0, 0): screen positions are the layout positions.
        Context activity = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(activity);
        Target first = new Target(activity);
        Target second = new Target(activity);
        DeleteZone zone = new DeleteZone(activity, null);
        // The zone covers the top 400x200 and both targets cover all 400x400, so all three overlap
        // in the top half.
        root.addView(zone, new FrameLayout.LayoutParams(400, 200));
        root.addView(first, new FrameLayout.LayoutParams(400, 400));
        root.addView(second, new FrameLayout.LayoutParams(400, 400));
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 400);

        DragController controller = new DragController(activity);
        controller.addDropTarget(zone);
        controller.addDropTarget(first);
        controller.addDropTarget(second);

        // notifyDragStarted looks for the target under the drag's origin and enters it.
        zone.setVisibility(View.INVISIBLE);
        // The zone is invisible, so it is passed over even though it lies under the point; of the
        // two targets, second, registered last, is entered.
        controller.notifyDragStarted();
        assertSame(second, controller.getCurrentTarget());
        assertTrue(second.entered == 1 && first.entered == 0);

        // A fresh controller, so the first one's current target cannot carry over.
        DragController again = new DragController(activity);
        again.addDropTarget(zone);
        again.addDropTarget(first);
        again.addDropTarget(second);
        zone.setVisibility(View.VISIBLE);
        again.notifyDragStarted();
        assertSame(zone, again.getCurrentTarget());
        // Picking a target does not by itself set the dragging state.
        assertFalse(again.isDragging());
    }
}
