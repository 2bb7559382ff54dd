/*
 * Stand-in for the Tapjoy SDK's listener of points earned from offers.
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
