/*
 * Stand-in for the Google Analytics v3 SDK's dispatcher. With no analytics server here, hits are
 * logged as they are sent and the dispatch period has nothing to time.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static GAServiceManager instance;

	public static synchronized GAServiceManager getInstance() {
		if (instance == null) {
			instance = new GAServiceManager();
		}
		return instance;
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
	}
}
