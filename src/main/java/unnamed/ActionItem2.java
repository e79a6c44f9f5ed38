/*
 * Item source that can launch itself with a context when chosen.
 */
package unnamed;

import android.content.Context;

public abstract class ActionItem2 implements ItemSource {
	public abstract void launch(Context context);
}
