package unnamed;

import com.calmetor.launcher.main.ui.components.IconView;

public class IconInvalidator implements Runnable {
    final IconView icon;

    public IconInvalidator(IconView icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        // Retry later while the launcher is busy instead of redrawing now
        if ((LauncherState.isDragging) || (AnimFlags.scrolling)) {
            // Re-posts itself every 200 ms until neither flag is set, then invalidates once.
            this.icon.postDelayed(this, 200L);
        } else {
            this.icon.invalidate();
        }
    }
}
