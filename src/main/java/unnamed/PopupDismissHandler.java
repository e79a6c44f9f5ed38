/*
 * Dismissal logic that SearchPopupManager.showPopup installs on each popup. It releases the popup
 * and undoes the wallpaper blur; when a shared mask exists, it fades the mask out over 300 ms and
 * then removes it. It then notifies the caller's dismiss listener. Last, it removes the popup view
 * through RemovePopupTask, either at once or after a 300 ms fade of the popup itself.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

final class PopupDismissHandler implements PopupDismissable {
    final ListPopupMenu popup;
    final Launcher launcher;
    final PopupWindow.OnDismissListener listener;
    final int layoutRes;

    PopupDismissHandler(ListPopupMenu popup, Launcher launcher, PopupWindow.OnDismissListener listener, int layoutRes) {
        this.popup = popup;
        this.launcher = launcher;
        this.listener = listener;
        this.layoutRes = layoutRes;
    }

    @Override
    public void dismiss(boolean needsRefresh, boolean blur) {
        popup.release();
        // The finally block means the popup is still removed, and popupView still cleared, even if
        // the blur call or the caller's listener throws.
        try {
            if (SearchPopupManager.maskView != null) {
                Runnable runnable;
                if (SearchPopupManager.maskView != null) {
                    // The fourth argument is true when the mask has no background bitmap.
                    // showPopup resets it to null on each apps open, so for the apps popup it is
                    // normally true.
                    WallpaperBlur.applyBlurDuration(launcher, needsRefresh, false, SearchPopupManager.maskView.getBgBm() == null, 300);
                    runnable = new ClearAnimationTask(this);
                    ViewAlphaUtils.animateAlpha(SearchPopupManager.maskView, 1.0f, 0.0f, 300, runnable);
                }
            } else {
                // Without a mask (the global search, or the non-apps branch in showPopup), only
                // the blur is undone.
                WallpaperBlur.applyBlurDuration(launcher, needsRefresh, true, false, 300);
            }
            if (listener != null) {
                listener.onDismiss();
            }
        } finally {
            Runnable removeTask = new RemovePopupTask(this, blur);
            // The global search layout, or any call with needsRefresh false, is removed at once.
            // Any other layout first fades from alpha 1 to 0 over 300 ms and is removed when the
            // fade ends.
            if (!needsRefresh || layoutRes == R.layout.search_popup_global) {
                removeTask.run();
            } else {
                ViewAlphaUtils.animateAlpha((View) popup, 1.0f, 0.0f, 300, removeTask);
            }
        }
    }
}
