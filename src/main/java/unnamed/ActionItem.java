package unnamed;

/**
 * An entry that runs its own action when clicked instead of launching an activity.
 */
public abstract class ActionItem extends BaseItem {
	/**
	 * This method will be called when the item is selected.
	 */
	public abstract void perform();
}
