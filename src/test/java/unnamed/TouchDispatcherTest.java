package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class TouchDispatcherTest {

    /** The smallest concrete pager: the hooks only record what the base class reports. */
    static class Pager extends TouchDispatcher {
        int pagesEnded;
        int flingsUp;

        Pager(Context context) {
            super(context, null);
        }

        @Override public void onDoubleTap() { }
        @Override protected boolean isScrollReversed() { return false; }
        @Override protected boolean hasActiveDrag() { return false; }
        @Override protected void onPullUp(float x, float y) { }
        @Override protected void onPullDown(float x, float y) { }
        @Override public void onFlingUp(int vx, int vy) { flingsUp++; }
        @Override public void onFlingDown(int vx, int vy) { }
        @Override public boolean isInputBlocked() { return false; }
        @Override public void addNewScreen() { }
        @Override public void updateWallpaper() { }
        @Override public void updateScreenTransition() { }
        @Override public void setDragPending() { }
        @Override public void onPageEnd(int index) { super.onPageEnd(index); pagesEnded++; }
    }

    private Pager pager;

    @Before
    public void setUp() {
        pager = new Pager(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            pager.addView(new FrameLayout(pager.getContext()));
        }
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 300, 500);
    }

    private void finishScroll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.computeScroll();
        pager.computeScroll();
    }

    private MotionEvent event(int action, float x, float y, long time) {
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    @Test
    public void aSwipePastHalfAScreenSettlesOnTheNextScreen() {
        long t = SystemClock.uptimeMillis();
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 100, t));
        assertTrue(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 230, 100, t + 500)));
        pager.handleTouch(event(MotionEvent.ACTION_MOVE, 80, 100, t + 1000));
        assertEquals(150, pager.getScrollX());
        assertTrue(pager.isPageScrolling());
        pager.handleTouch(event(MotionEvent.ACTION_UP, 80, 100, t + 1500));
        assertEquals(1, pager.getTargetScreen());
        finishScroll();
        assertEquals(1, pager.getCurrentScreen());
        assertEquals(300, pager.getScrollX());
        assertEquals(1, pager.pagesEnded);
        assertFalse(pager.isBusy());

        // A vertical swipe is not a scroll: it ends as a fling up.
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 400, t + 2000));
        assertTrue(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 300, t + 2100)));
        pager.handleTouch(event(MotionEvent.ACTION_UP, 150, 200, t + 2200));
        assertEquals(1, pager.flingsUp);
        assertEquals(1, pager.getCurrentScreen());
    }

    @Test
    public void screensLoopOnlyWhenLoopingIsOn() {
        pager.scrollToScreen(-1);
        finishScroll();
        assertEquals(0, pager.getCurrentScreen());

        pager.setCanLoopScreen(true);
        pager.scrollToScreen(-1);
        finishScroll();
        assertEquals(2, pager.getCurrentScreen());
        assertEquals(600, pager.getScrollX());
        pager.scrollToScreen(3);
        finishScroll();
        assertEquals(0, pager.getCurrentScreen());
        assertEquals(0, pager.getScrollX());
    }

    @Test
    public void theChosenEffectTransformsThePagesForTheScrollPosition() {
        // Stack (id 2): the leaving page shrinks and fades by its progress, the incoming one is
        // left alone.
        pager.setScreenTransitionType(2);
        pager.scrollTo(75, 0);
        View leaving = pager.getChildAt(0);
        assertEquals(0.25f, pager.getPageProgress(leaving, 0), 0.0001f);
        Transformation t = new Transformation();
        assertTrue(pager.getChildStaticTransformation(leaving, t));
        assertEquals(0.75f, t.getAlpha(), 0.0001f);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        assertEquals(0.9f, values[Matrix.MSCALE_X], 0.0001f);
        assertFalse(pager.getChildStaticTransformation(pager.getChildAt(1), new Transformation()));

        // Random (-1) hands the work to a randomly chosen effect.
        pager.setScreenTransitionType(-1);
        assertEquals(-1, pager.getTransitionEffect());
        assertTrue(EffectRegistry.getEffect(-1) instanceof DelegatingEffect);

        // Looping draws the first screen right of the last through the effect's offset.
        pager.setScreenTransitionType(0);
        pager.setCanLoopScreen(true);
        pager.scrollTo(650, 0);
        t = new Transformation();
        assertTrue(pager.getChildStaticTransformation(pager.getChildAt(0), t));
        t.getMatrix().getValues(values);
        assertEquals(900f, values[Matrix.MTRANS_X], 0.0001f);
    }
}
