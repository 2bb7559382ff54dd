/*
 * Stand-in for the Google Analytics v3 SDK's field names.
 */
package com.google.analytics.tracking.android;

public class Fields {

	public static final String SESSION_CONTROL = "&sc";

	public static String customDimension(int index) {
		return "&cd" + index;
	}

	public static String customMetric(int index) {
		return "&cm" + index;
	}
}
