package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which firmware the device runs, read from Build and the system properties.
 */
public class RomDetector {

	/**
	 * A community build: signed with test keys, or one of the known custom ROM properties is set.
	 */
	public static boolean isCustomRom() {
		String tags = Build.TAGS;
		if(tags != null && tags.contains("test-keys"))
			return true;
		return getSystemProperty("ro.modversion").length() > 0
				|| getSystemProperty("ro.cm.version").length() > 0
				|| getSystemProperty("ro.lineage.version").length() > 0;
	}

	/**
	 * The unmodified Google firmware, as on Nexus and Pixel devices.
	 */
	public static boolean isStockRom() {
		return !isCustomRom() && "google".equalsIgnoreCase(Build.BRAND)
				&& Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("google/");
	}

	/**
	 * android.os.SystemProperties is hidden, so it is reached by reflection; any failure reads as
	 * an empty value.
	 */
	static String getSystemProperty(String key) {
		try {
			Class<?> cls = Class.forName("android.os.SystemProperties");
			Method get = cls.getMethod("get", String.class, String.class);
			String value = (String) get.invoke(null, key, "");
			return value == null ? "" : value.trim();
		} catch(Throwable ex) {
			return "";
		}
	}

	static boolean isMiuiRom() {
		return getSystemProperty("ro.miui.ui.version.name").length() > 0;
	}

	static boolean isFlymeRom() {
		return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
	}

	static boolean isColorOsRom() {
		return getSystemProperty("ro.build.version.opporom").length() > 0;
	}

	static boolean isFuntouchRom() {
		return getSystemProperty("ro.vivo.os.version").length() > 0;
	}

	static boolean isSamsung() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
