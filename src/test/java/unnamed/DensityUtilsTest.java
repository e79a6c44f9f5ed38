package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {

    @Test
    public void looksDrawablesUpByBareOrFullName() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(DensityUtils.loadDrawable(context, "bo", false));
        assertNotNull(DensityUtils.loadDrawable(context, context.getPackageName() + ":drawable/bo", true));
        assertNull(DensityUtils.loadDrawable(context, "no_such_drawable", false));
    }
}
