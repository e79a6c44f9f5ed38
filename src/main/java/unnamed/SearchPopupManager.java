/*
 * Static holder for the single search popup shown over the launcher, either the all-apps layout or
 * the global search layout. show() maps a type key to a layout and, only when nothing is showing,
 * calls showPopup. showPopup inflates the layout, applies blur and (for apps) a shared dimming
 * mask, attaches PopupDismissHandler and SearchPopupCallback, and adds the view to the content
 * layer. popupView is the state every other method reads. RemovePopupTask clears it after removal,
 * and dismissPopup clears it when updateVisibility returns true. maskView is shared with the
 * dismissal tasks, which fade it out and remove it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.components.search.allapps.AppsContentView;
import com.calmetor.launcher.components.search.global.SearchPopupView;

public class SearchPopupManager {

    /**
     * The keys accepted by show() and dismissByType(); show() treats a null type as
     * TYPE_INDEX_KEY.
     */
    public static String TYPE_INDEX_KEY = "search_type_index";
    public static String TYPE_GLOBAL_KEY = "search_type_global";

    /**
     * The current popup, or null. A non-null value counts as showing, so show() refuses a second
     * popup until it is cleared.
     */
    static ListPopupMenu popupView;
    /**
     * Dimming overlay added to the drag layer for the apps popup. It is created on demand, reused
     * while it exists, and removed and nulled by ClearAnimationTask.
     */
    public static FolderPreviewAnimation maskView = null;

    private static ListPopupMenu showPopup(final Launcher launcher, final PopupWindow.OnDismissListener dismissListener,
            GestureAction gesture, int selected, int layoutRes, PullToSearchEffect callback, boolean noAnimate) {
        launcher.setPopupShowing(true);

        boolean globalSearch = layoutRes == R.layout.search_popup_global;
        // Only a pull-down into global search records a start point in SearchPopupView's statics,
        // together with the effect callback. The point is half the screen width and the status-bar
        // height; for example, x = 540 on a 1080-pixel-wide screen.
        if (globalSearch && gesture == GestureAction.DOWN) {
            SearchPopupView.startPoint[1] = LayoutUtils.getStatusBarHeight(launcher);
            SearchPopupView.startPoint[0] = ScreenMetrics.getScreenWidth(launcher) / 2;
            SearchPopupView.pendingCallback = callback;
        }

        // Inflated without a parent. The layout root is cast both to ListPopupMenu and to View
        // below, so it has to be both.
        ListPopupMenu popup = (ListPopupMenu) LayoutInflater.from(launcher).inflate(layoutRes, null);
        if (!globalSearch) {
            if (layoutRes == R.layout.apps_content) {
                // Reusing an existing mask keeps repeated opens from stacking overlays on the drag
                // layer.
                if (maskView == null) {
                    maskView = new FolderPreviewAnimation(launcher);
                    launcher.getDragLayer().addChild(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), false, false, false);
                }
                // Every apps open resets the mask: no background bitmap, mask colour 0 at alpha
                // 0.4, then a fade from 0 to 1 over 300 ms.
                maskView.setBgBm(null);
                maskView.setMaskColorAndAlpha(0, 0.4f);
                // The first argument turns blur on unless AnimFlags.skipBlur is set.
                WallpaperBlur.applyBlur(launcher, !AnimFlags.skipBlur, false, true);
                ViewAlphaUtils.animateAlpha(maskView, 0.0f, 1.0f, 300, (Runnable) null);
            } else {
                WallpaperBlur.applyBlur(launcher, true, true, false);
            }
        }
        // Non-global popups are padded down by the status-bar height, so their content starts
        // below it.
        if (!globalSearch) {
            ((View) popup).setPadding(0, LayoutUtils.getStatusBarHeight(launcher), 0, 0);
        }
        // Dismissal goes through PopupDismissHandler, which undoes blur and mask, calls
        // dismissListener, and removes this view.
        popup.setOnDismissListener(new PopupDismissHandler(popup, launcher, dismissListener, layoutRes));
        popup.setCallback(new SearchPopupCallback());
        // Stored before addChild, so isShowing() is already true while the popup is being added.
        popupView = popup;
        launcher.getContentLayer().addChild((View) popup, false, true, globalSearch);
        // The selection is applied after the view is attached to the content layer, with noAnimate
        // passed through.
        popup.setSelection(selected, noAnimate);
        if (!globalSearch) {
            ((View) popup).startAnimation(AnimationUtils.loadAnimation(launcher, R.anim.popup_enter));
        }
        return popup;
    }

    public static ListPopupMenu showSearchWidget(Launcher launcher, PullToSearchEffect effect) {
        // Opens global search as a pull-down with page 3 selected. This path does not consult
        // isShowing() and logs no analytics event.
        return showPopup(launcher, null, GestureAction.DOWN, 3, R.layout.search_popup_global, effect, false);
    }


    /**
     * Asks the current popup to dismiss itself; nothing happens when no popup is set.
     */
    public static void dismissCurrent() {
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    /**
     * Adds offset to the popup's bottom margin when its layout params carry margins; a negative
     * offset reduces it. No requestLayout is issued here, so the new margin applies on the next
     * layout pass.
     */
    public static void shiftBottomMargin(int offset) {
        if (SearchPopupManager.popupView != null && SearchPopupManager.popupView instanceof View) {
            View popuView = (View) SearchPopupManager.popupView;
            if (popuView != null && popuView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) popuView.getLayoutParams()).bottomMargin = ((ViewGroup.MarginLayoutParams) popuView.getLayoutParams()).bottomMargin + offset;
            }
        }
    }

    /**
     * The overloads fill in a null callback and then noAnimate false.
     */
    public static void show(Launcher launcher, PopupWindow.OnDismissListener dismissListener, String type, int selectedPage, GestureAction actionType) {
        show(launcher, dismissListener, type, selectedPage, actionType, null);
    }

    public static void show(Launcher launcher, PopupWindow.OnDismissListener dismissListener, String type, int selectedPage, GestureAction actionType, PullToSearchEffect callback) {
        show(launcher, dismissListener, type, selectedPage, actionType, callback, false);
    }

    public static void show(Launcher launcher, PopupWindow.OnDismissListener dismissListener, String type, int selectedPage, GestureAction actionType, PullToSearchEffect callback, boolean noAnimate) {
        // Nothing happens while a popup is showing. A non-null type that matches neither key also
        // shows nothing.
        if (!isShowing()) {
            if (type == null) {
                type = TYPE_INDEX_KEY;
            }
            if (TYPE_INDEX_KEY.equals(type)) {
                Analytics.logEvent(launcher, "All_Apps_Show");
                showPopup(launcher, dismissListener, actionType, selectedPage, R.layout.apps_content, callback, noAnimate);
            } else if (TYPE_GLOBAL_KEY.equals(type)) {
                Analytics.logEvent(launcher, "Search_Widget_Show");
                showPopup(launcher, dismissListener, actionType, selectedPage, R.layout.search_popup_global, callback, noAnimate);
            }
        }
    }

    /**
     * Dismisses only when the current popup's class matches the type, so a request for one kind
     * never closes the other. An unknown type does nothing.
     */
    public static void dismissByType(String type) {
        if (TYPE_INDEX_KEY.equals(type)) {
            if (popupView instanceof AppsContentView) {
                dismissPopup(true, true);
            }
        } else if (TYPE_GLOBAL_KEY.equals(type)) {
            if (popupView instanceof SearchPopupView) {
                dismissPopup(true, true);
            }
        }
    }

    public static void dismissPopup(boolean shouldAnimate, boolean animate) {
        // popupView is cleared here only when updateVisibility returns true; otherwise it stays
        // set.
        if (popupView != null && popupView.updateVisibility(shouldAnimate, animate)) {
            popupView = null;
        }
    }

    public static boolean isShowing() {
        return popupView != null;
    }

    /**
     * Returns true whenever a popup is set. If that popup reports isShowing(), it is left open and
     * only true is returned. Otherwise it is dismissed with animation. false means no popup was
     * set.
     */
    public static boolean tryDismiss() {
        if (popupView != null && popupView.isShowing()) {
            return true;
        } else if (isShowing()) {
            dismissPopup(true, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dismisses without animation by passing false for both flags.
     */
    public static void dismissAll() {
        dismissPopup(false, false);
    }
}
