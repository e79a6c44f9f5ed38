package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CidConfigTest {

    @Test
    public void operatorCodesComeFromTheSimAndItsAbsenceIsTheDefaultOperator() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(tm).setSimOperator("");
        assertFalse(CidConfig.isNonDefaultOperator(context));
        assertEquals("", CidConfig.getSubCode(context));

        Shadows.shadowOf(tm).setSimOperator("310260");
        Shadows.shadowOf(tm).setSimCountryIso("us");
        assertTrue(CidConfig.isNonDefaultOperator(context));
        assertEquals("310260", CidConfig.getOperatorCode(context));
        assertEquals("260", CidConfig.getSubCode(context));
        assertEquals("US", CidConfig.getRegionCode(context));
    }
}
