package unnamed;

import android.os.Build;
import android.view.View;

public class NavBarHider {

    /**
     * Hides the navigation bar in sticky immersive mode: it comes back on a swipe from the edge and
     * hides itself again. Needs API 19; older platforms keep the bar. The layout stays as if the bar were hidden, so content does not jump.
     */
    public static void hideNavigationBar(View decorView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
