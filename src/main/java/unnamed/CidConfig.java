package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Region and operator of the device, sent with the ad config and search requests. They come from
 * the SIM card; without one the region falls back to the locale and the operator is empty.
 */
public class CidConfig {

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Upper case country code, e.g. "US".
	 */
	public static String getRegionCode(Context context) {
		TelephonyManager tm = getTelephony(context);
		String iso = tm == null ? null : tm.getSimCountryIso();
		if(TextUtils.isEmpty(iso))
			iso = Locale.getDefault().getCountry();
		return iso == null ? "" : iso.toUpperCase(Locale.US);
	}

	/**
	 * MCC and MNC of the SIM operator, e.g. "310260"; empty without a SIM.
	 */
	public static String getOperatorCode(Context context) {
		TelephonyManager tm = getTelephony(context);
		String operator = tm == null ? null : tm.getSimOperator();
		return operator == null ? "" : operator;
	}

	/**
	 * The MNC part of the operator code, e.g. "260".
	 */
	public static String getSubCode(Context context) {
		String operator = getOperatorCode(context);
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	/**
	 * A SIM operator is known, as opposed to the default of none.
	 */
	public static boolean isNonDefaultOperator(Context context) {
		return getOperatorCode(context).length() > 0;
	}
}
