/*
 * The callback given to each popup. On a focus change or a submit, it calls updateVisibility on
 * the current popup with that flag and animation on. Text clearing is ignored.
 */
package unnamed;

final class SearchPopupCallback implements SearchPopupListener {
    SearchPopupCallback() {
    }

    @Override
    public void onTextCleared() {
    }

    @Override
    public void onFocusChange(boolean gotFocus) {
        if (SearchPopupManager.popupView != null) {
            SearchPopupManager.popupView.updateVisibility(gotFocus, true);
        }
    }

    @Override
    public void onSubmit(boolean success) {
        if (SearchPopupManager.popupView != null) {
            SearchPopupManager.popupView.updateVisibility(success, true);
        }
    }
}
