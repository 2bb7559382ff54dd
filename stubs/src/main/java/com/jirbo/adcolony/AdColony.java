/*
 * Stand-in for the AdColony SDK (an ad service, not rebuilt here): every configured zone has a
 * video ready, and V4VC listeners are kept until removed.
 */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {

	static final List<String> zones = new ArrayList<String>();
	static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		zones.addAll(Arrays.asList(zoneIds));
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		for (String zone : zones) {
			listener.onAdColonyAdAvailabilityChange(true, zone);
		}
	}

	/**
	 * Availability never changes after it is announced here, so there is nothing to stop telling.
	 */
	public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}

	public static void removeV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.remove(listener);
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
