package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Fields shared by drawer entries; sorted by order, then by label.
 */
abstract public class BaseItem {

	// icon to show in the drawer
	public Drawable icon;

	// label to show in the drawer
	public CharSequence label;

	// where it should appear in the list
	public int order;

}
