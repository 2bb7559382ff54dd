/*
 * Stand-in for the Tapjoy SDK (an ad service, not rebuilt here). It keeps a local point balance;
 * its offerwall has one offer, which completes at once.
 */
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

	public static final String CURRENCY_NAME = "points";
	public static final int OFFER_POINTS = 10;

	private static TapjoyConnect instance;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier;
	private int balance;

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	/**
	 * Null until requestTapjoyConnect has run.
	 */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	public void appPause() {
	}

	public void appResume() {
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, balance);
	}

	public void showOffers() {
		balance += OFFER_POINTS;
		if (earnedPointsNotifier != null) {
			earnedPointsNotifier.earnedTapPoints(OFFER_POINTS);
		}
	}
}
