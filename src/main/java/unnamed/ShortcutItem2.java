/*
 * Holds one search entry string with an optional display label, plus a removable marker and flags
 * that the list showing it reads.
 */
package unnamed;

public class ShortcutItem2 {

	private final String componentName;
	private CharSequence displayLabel;
	public boolean removable;
	public int flags;

	public ShortcutItem2(String componentName) {
		this.componentName = componentName;
	}

	public void setDisplayLabel( CharSequence displayLabel ) {
		this.displayLabel = displayLabel;
	}

	public CharSequence getDisplayLabel() {
		// When no label has been set, the component name is shown instead.
		return displayLabel != null ? displayLabel : componentName;
	}

	public String getComponentName() {
		return componentName;
	}
}
