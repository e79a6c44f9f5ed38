/*
 * Adds the hardware-acceleration flag to a window; returns false and does nothing when the window
 * is null.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class WindowFlags {
    public static boolean addWindowFlagSafely(Window window) {
        if (window == null)
            return false;
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return true;
    }
}
