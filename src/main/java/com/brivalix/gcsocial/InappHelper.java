package com.brivalix.gcsocial;

import android.os.Build;

/**
 * Tells which store build the app runs as.
 */
public class InappHelper {

	/**
	 * True on Amazon devices, whose manufacturer is "Amazon".
	 */
	public static boolean isAmazon() {
		return "Amazon".equals(Build.MANUFACTURER);
	}
}
