/*
 * Stand-in for the Tapjoy SDK's listener of point-balance queries.
 */
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
