/*
 * The contract a popup calls to get itself dismissed. PopupDismissHandler implements it here.
 */
package unnamed;

public interface PopupDismissable {
    void dismiss(boolean animated, boolean fromUser);
}
