/*
 * The events a search popup reports: focus change, submit result, and text cleared.
 */
package unnamed;

public interface SearchPopupListener {
    void onFocusChange(boolean gotFocus);

    void onSubmit(boolean success);

    void onTextCleared();
}
