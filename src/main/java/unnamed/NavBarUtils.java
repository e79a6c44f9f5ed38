package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class NavBarUtils {

    /**
     * Re-applies the navigation bar state after the window regained the front: in immersive mode
     * the bar is hidden again.
     */
    public static void update(Activity activity) {
        if (LauncherPreferences.isImmersiveMode()) {
            NavBarHider.hideNavigationBar(activity.getWindow().getDecorView());
        }
    }

    /**
     * Lets the view's window draw under the navigation bar (transparent) or keeps it above it.
     */
    public static void setNavBarTransparency(View view, boolean transparent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int visibility = view.getSystemUiVisibility();
        view.setSystemUiVisibility(transparent ? (visibility | flags) : (visibility & ~flags));
    }
}
