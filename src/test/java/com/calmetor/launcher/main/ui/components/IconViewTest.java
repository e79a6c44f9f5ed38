package com.calmetor.launcher.main.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DRAFT (drag-icons): compiles once AnimFlags, AppContext, IconRenderer and TipStyle are in the
 * build. The badge shows a count above 0 (capped at 99+) or a text; the label survives being
 * hidden with setText(null) (the dock hides and shows labels).
 */
@RunWith(RobolectricTestRunner.class)
public class IconViewTest {

    @Test
    public void badgeShowsCountsAndTexts() {
        Shortcut icon = new Shortcut(RuntimeEnvironment.getApplication());
        icon.setValue(Integer.valueOf(0));
        assertNull(icon.getBadgeText());
        icon.setValue(Integer.valueOf(7));
        assertEquals("7", icon.getBadgeText());
        icon.setValue(Integer.valueOf(150));
        assertEquals("99+", icon.getBadgeText());
        icon.setValue("!");
        assertEquals("!", icon.getBadgeText());
        assertEquals("!", icon.getValue());
    }

    @Test
    public void hiddenLabelIsKept() {
        Shortcut icon = new Shortcut(RuntimeEnvironment.getApplication());
        icon.setText("Phone");
        icon.setText(null);
        assertEquals("", icon.getText().toString());
        assertEquals("Phone", icon.getTitleText().toString());
    }
}
