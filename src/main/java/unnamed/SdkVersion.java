/*
 * Reads the device's API level once, when the class initializes.
 */
package unnamed;

import android.os.Build;

public class SdkVersion {

    public static final int apiLevel = Build.VERSION.SDK_INT;
}
