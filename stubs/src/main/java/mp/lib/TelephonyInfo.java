/*
 * Stand-in for the telephony facts of a payment SDK whose utility parts the statistics use: read
 * from Android's telephony, connectivity and configuration, null where Android gives nothing or
 * refuses.
 */
package mp.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TelephonyInfo {

	/**
	 * The mobile country and network codes of the network the device is on.
	 */
	public static class CellInfo {
		private final String mcc;
		private final String mnc;

		CellInfo(String mcc, String mnc) {
			this.mcc = mcc;
			this.mnc = mnc;
		}

		public String getMcc() {
			return mcc;
		}

		public String getMnc() {
			return mnc;
		}
	}

	public static CellInfo getCellInfo(Context context) {
		String operator = telephony(context).getNetworkOperator();
		// The operator is the three-digit country code followed by the network code.
		if (operator == null || operator.length() <= 3) {
			return new CellInfo(null, null);
		}
		return new CellInfo(operator.substring(0, 3), operator.substring(3));
	}

	/**
	 * The SIM's operator code.
	 */
	public static String getSimInfo(Context context) {
		return emptyToNull(telephony(context).getSimOperator());
	}

	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getPhoneNumber(Context context) {
		try {
			return emptyToNull(telephony(context).getLine1Number());
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The subscriber id of the SIM.
	 */
	public static String getUserId(Context context) {
		try {
			return emptyToNull(telephony(context).getSubscriberId());
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The type of the active network, such as "WIFI" or "MOBILE".
	 */
	public static String getNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null ? null : info.getTypeName();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String emptyToNull(String value) {
		return TextUtils.isEmpty(value) ? null : value;
	}
}
