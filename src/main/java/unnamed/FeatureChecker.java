/*
 * create returns a ProcessKiller whatever the context; subclasses answer isSupported per context.
 */
package unnamed;

import android.content.Context;

public abstract class FeatureChecker {

	public static FeatureChecker create(Context context) {
		return new ProcessKiller();
	}

	public abstract boolean isSupported(Context context);
}
