package unnamed;

/**
 * A group shown in the classic folder popup on behalf of an item elsewhere, such as the app
 * chooser opened from a dock shortcut; the popup opens from and closes to that item.
 */
public interface LinkedFolder {
    /** The item the group stands for (its position is where the popup animates from). */
    ListItem getLinkedFolder();
}
