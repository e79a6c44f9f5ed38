/*
 * Drives the two size sliders of the icon view screen and checks the stored sizes, the preview,
 * and the reload left behind. seekBars finds the sliders among the list's rows, and release sets a
 * value and fires the stop-tracking callback the way lifting a finger would. The test then checks
 * IconRenderer's values against the activity's own getters, and the first preview label's padding
 * and text size. Pausing the screen and flushing IconPositionTracker leaves a started launcher
 * intent with "flag" 9.
 */
package com.calmetor.launcher.support.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.IconPositionTracker;
import unnamed.IconRenderer;

/**
 * Icon and label size: a released slider snaps to a stop, the size is saved in
 * launcher_preferences, the preview follows, and leaving the screen leaves the launcher a reload
 * to run on its next resume.
 */
@RunWith(RobolectricTestRunner.class)
public class IconViewSettingsTest {

    /**
     * Only rows currently attached to the list are searched, and rows without a seekbar are
     * skipped, so the order follows the list from top to bottom.
     */
    private static List<SeekBar> seekBars(ListView list) {
        List<SeekBar> bars = new ArrayList<SeekBar>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View bar = list.getChildAt(i).findViewById(R.id.seekbar);
            if (bar != null) {
                bars.add((SeekBar) bar);
            }
        }
        return bars;
    }

    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not fire the stop-tracking callback, so the listener is called by
        // hand; a release at 97 is then read back as 100.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void slidersSaveTheSizesAndThePreviewFollows() {
        ActivityController<IconViewSettingsActivity> controller =
                Robolectric.buildActivity(IconViewSettingsActivity.class).setup();
        IconViewSettingsActivity screen = controller.get();
        List<SeekBar> bars = seekBars((ListView) screen.findViewById(android.R.id.list));
        // Exactly two sliders exist: the first is the icon size, the second the label size.
        assertEquals(2, bars.size());
        ViewGroup preview = (ViewGroup) screen.findViewById(R.id.eo);
        // The label's top padding and the icon size are taken before any change so the growth can
        // be measured.
        int labelTop = ((TextView) preview.getChildAt(0)).getCompoundPaddingTop();
        int before = AppContext.getAppIconSize(screen);

        release(bars.get(0), 97);
        assertEquals(100, bars.get(0).getProgress());
        // The size type is stored as a string, here "2".
        assertEquals("2", IconRenderer.getIconSizeType(screen));
        int iconSize = IconRenderer.getCustomIconSize(screen);
        assertEquals(IconViewSettingsActivity.getCustomIconSize(screen), iconSize);
        assertTrue(iconSize > IconViewSettingsActivity.getDefaultIconSize(screen));
        // the preview icon grows with the bar: its label starts lower by as much
        assertEquals(labelTop + iconSize - before, ((TextView) preview.getChildAt(0)).getCompoundPaddingTop());

        release(bars.get(1), 0);
        int textSize = IconRenderer.getTextSize(screen);
        assertEquals(IconViewSettingsActivity.getTextSize(screen), textSize);
        assertTrue(textSize < IconViewSettingsActivity.getDefaultTextSize(screen));
        // getTextSize returns a float in pixels, so a tolerance of 0.5 allows for rounding.
        assertEquals(textSize, ((TextView) preview.getChildAt(0)).getTextSize(), 0.5f);

        // The reload only appears after the screen is paused and the pending work is flushed, in
        // this order.
        controller.pause();
        IconPositionTracker.flushPending(App.getInstance());
        Intent reload = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(9, reload.getIntExtra("flag", 0));
    }
}
