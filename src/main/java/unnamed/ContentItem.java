package unnamed;

/**
 * Marks the item types that are stored as rows of the favorites table.
 */
public interface ContentItem {
}
