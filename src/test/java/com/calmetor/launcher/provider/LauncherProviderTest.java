package com.calmetor.launcher.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.ModelTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {
    @Test
    public void newDatabaseHoldsTheDefaultDockAndTheMarketApp() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName dialer = new ComponentName("org.test.dialer", "org.test.dialer.Dial");
        pm.addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(dialer, dial);
        ModelTestSupport.addApp("com.android.vending", "com.android.vending.AssetBrowserActivity");
        ModelTestSupport.setUpProvider();

        // The dialer fills the first dock slot; the market app waits for a place on the desktop.
        assertEquals(1, ModelTestSupport.count("container=? AND cellX=? AND intent LIKE ?", "-101", "0",
                "%org.test.dialer/.Dial%"));
        assertEquals(1, ModelTestSupport.count("container=? AND intent LIKE ?", "-1", "%com.android.vending%"));
    }
}
