package unnamed;

import android.content.ComponentName;

/**
 * Represents an activity the drawer can launch for sharing
 *
 */
public class ActivityItem extends BaseItem {

	// name of the activity to launch
	public ComponentName component;
}
