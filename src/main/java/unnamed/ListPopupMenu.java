package unnamed;

/**
 * The popup SearchPopupManager tracks over the launcher: the all-apps list (AppsContentView) or
 * the global search (SearchPopupView).
 */
public interface ListPopupMenu {
    /**
     * Called as the popup is taken down, to drop what it registered outside itself.
     */
    void release();

    /**
     * Rebuilds what the popup lists from the launcher's model.
     */
    void dismiss();

    /**
     * Back was pressed: true when the popup used it itself (closed a panel, stepped back, cleared
     * the query) and stays open.
     */
    boolean isShowing();

    /**
     * Closes the popup through its dismiss listener. Returns false when it stays open.
     */
    boolean updateVisibility(boolean animate, boolean showHint);

    /**
     * Called once the popup is added. With click set, the popup acts as if its search button was
     * tapped.
     */
    void setSelection(int page, boolean click);

    void setCallback(SearchPopupListener callback);

    void setOnDismissListener(PopupDismissable listener);
}
