package unnamed;

/**
 * Owner of a MenuPopup, asked to take the menu down (a tap outside the items, or an item that was
 * chosen).
 */
public interface MenuHost {
	void dismiss(boolean animate);
}
