/*
 * Re-applies the current popup's width with the stored offset through LocaleUtils, and does
 * nothing once the popup is gone.
 */
package unnamed;

class PopupWidthUpdater implements Runnable {
    final BoostWidgetManager manager;
    final int offset;

    PopupWidthUpdater(BoostWidgetManager manager, int offset) {
        this.manager = manager;
        this.offset = offset;
    }

    @Override
    public void run() {
        if (manager.popup != null) {
            LocaleUtils.updatePopupWidth(manager.popup, manager.popup.getWidth(), offset);
        }
    }
}
