package unnamed;

import android.os.Build;

public class VersionCompat {

	/** The platform API level, for example 21 for Lollipop. */
	public static final int apiLevel = Build.VERSION.SDK_INT;
}
