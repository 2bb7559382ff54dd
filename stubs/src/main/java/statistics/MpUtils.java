/*
 * Stand-in for a payment SDK's utilities (payments are not part of this project): payment
 * broadcasts are never enabled, as for an app that is not paid.
 */
package statistics;

import android.content.Context;

public class MpUtils {

	public static boolean isPaymentBroadcastEnabled(Context context) {
		return false;
	}
}
