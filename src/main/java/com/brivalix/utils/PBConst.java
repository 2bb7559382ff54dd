/*
 * Holds the log tag that PBHelper uses when logging.
 */
package com.brivalix.utils;

public class PBConst {
	static public String PB_TAG = "PIRATE_BAY_JNI";
}
