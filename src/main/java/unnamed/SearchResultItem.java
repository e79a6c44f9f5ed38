package unnamed;

/**
 * An app found by a search panel: the model item and the label to show, which may carry the
 * highlighted match.
 */
public class SearchResultItem extends ShortcutItem2 {
	public final ItemSource item;
	private final String label;

	public SearchResultItem(ItemSource item, CharSequence displayLabel) {
		super(item.getTitle());
		this.item = item;
		this.label = item.getTitle() == null ? "" : item.getTitle().toLowerCase();
		setDisplayLabel(displayLabel);
	}

	/**
	 * The title in lower case, which the title search matches the query against.
	 */
	public String getLabel() {
		return label;
	}
}
