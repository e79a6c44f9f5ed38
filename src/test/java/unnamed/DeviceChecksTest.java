package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {

    @Test
    public void chargeLockerNeedsABatteryPresent() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, false));
        assertFalse(DeviceSettings.isCompatibleDevice());
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true));
        assertTrue(DeviceSettings.isCompatibleDevice());
    }

    @Test
    public void testKeysMarkACustomRomAndRtlLocalesAnchorTheHint() {
        ShadowBuild.setTags("release-keys");
        assertFalse(RomDetector.isCustomRom());
        ShadowBuild.setTags("test-keys");
        assertTrue(RomDetector.isCustomRom());

        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("en", "US"));
            assertFalse(FeatureFlags.isAnchorMode());
            Locale.setDefault(new Locale("ar"));
            assertTrue(FeatureFlags.isAnchorMode());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
