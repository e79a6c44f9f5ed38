package unnamed;

/**
 * Represents a desktop item that can be used as an folder's child
 */
public interface FolderChild extends DesktopItem {
}
