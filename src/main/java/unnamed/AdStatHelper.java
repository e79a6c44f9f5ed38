package unnamed;

import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class AdStatHelper {

	private static HandlerThread statThread = new HandlerThread("AdStat");
	static {
		statThread.start();
	}

	// Returns null when adKey is empty, and every caller treats null as no event. A null or empty
	// provider name is stored as an empty string.
	private static HashMap<String, String> buildParams(String providerName, String adKey,
			String action, String type) {
		HashMap<String, String> returnResult = null;
		if (TextUtils.isEmpty(adKey)) {
			returnResult = null;
		} else {
			
			returnResult = new HashMap<String, String>();
			returnResult.put("V", TextUtils.isEmpty(providerName) ? ""
					: providerName);
			returnResult.put("P", action);
			returnResult.put("T", type);
			returnResult.put("I", adKey);
			AdLog.debug(TAG, returnResult.toString());
		}
		return returnResult;

	}

	public static void reportRequest(String positionId, String providerName) {
		report("A0", positionId, providerName);
	}

	public static void reportError(String positionId, String providerName,
			int errorCode) {
		// The error code goes in the T entry; for example, error 3 gives T = "3" with P = "1".
		reportStat("AA", positionId, providerName, "1", "" + errorCode);
	}

	public static void reportFailureDetail(String positionId,
			String providerName, CharSequence title, CharSequence detail) {

		reportStatWithText("A3", positionId, providerName, "-1", "-1", title,
				detail);
	}

	private static void report(String eventName, String positionId,
			String providerName) {
		reportStat(eventName, positionId, providerName, "-1", "-1");
	}

	private static void reportStat(final String eventName,
			final String positionId, final String providerName,
			final String action, final String type) {

		if (isEnabled()) {
			final HashMap<String, String> params = buildParams(providerName,
					positionId, action, type);
			AdLog.debug(TAG, "stat for " + eventName);

			if (params != null) {
				send(eventName, new HashMap[] { params });
			}
		}
	}

	private static final String TAG = "Launcher.ad.AdStatHelper";

	// The parameter named done carries the detail text and becomes C, while title becomes W. Empty
	// text is stored as an empty string rather than encoded.
	private static void reportStatWithText(String eventName, String positionId,
			String providerName, String action, String type,
			CharSequence title, CharSequence done) {
		if (isEnabled()) {
			final HashMap<String, String> params = buildParams(providerName,
					positionId, action, type);
			if (params != null) {
				params.put("C",
						TextUtils.isEmpty(done) ? "" : LocaleUtils
								.encode(done.toString()));
				params.put("W",
						TextUtils.isEmpty(title) ? "" : LocaleUtils
								.encode(title.toString()));
			}
			AdLog.debug(TAG, "stat for " + eventName + " values:" + params);
			if (params != null) {
				send(eventName, new HashMap[] { params });
			}

		}

	}

	// Returns early for an empty event name or an empty params array.
	private static void send(String name, HashMap<String, String>[] params) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
		if (params != null && params.length == 0) {
			return;
		}
	}

	public static boolean isEnabled() {
		return AdManager.isEnabled();
	}

	public static void reportShown(String positionId, String providerName) {
		// Show events set both P and T to "1".
		reportStat("A9", positionId, providerName, "1", "1");
	}

}
