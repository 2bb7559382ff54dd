/*
 * Wraps a Google Analytics tracker in static methods. init stores the context, and startSession
 * creates the tracker once for a property code and sets a two-second local dispatch period. The
 * other methods set fields or send hits on that tracker. Until startSession has run, each of them
 * does nothing.
 */
package com.brivalix.utils;

import android.content.Context;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class PBGoogleAnalytics {
	private static Context _context =  null;
	private static Tracker _tracker = null;
	private final static int GA_DISPATCH_PERIOD = 2;
	
	
	public static void init(Context context) {
			_context = context;
	}

	public static void startSession(String uaCode) 
	{
		// Only the first call creates a tracker; a later call with a different code keeps the
		// first one.
		if (_tracker == null) {
			_tracker = GoogleAnalytics.getInstance(_context).getTracker(uaCode);
			GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD); // sec
		}
	}
	
	// a value of -999 means the event carries no value
	public static void sendEvent(String category, String action, String label, long value) {
		if(_tracker != null) {
			// The value -999 is sent as a null value, so the event carries none.
			if (value != -999) {
				_tracker.send(MapBuilder.createEvent(category, action, label, value).build());
			} else {
				_tracker.send(MapBuilder.createEvent(category, action, label, null).build());
			}
		}
	}
	
	public static void sendView(String appScreen){
		if(_tracker != null){
			// "&cd" is the screen-name parameter; set on the tracker, it stays in place for later
			// hits too.
			_tracker.set("&cd", appScreen);
			_tracker.send(MapBuilder.createAppView().build());
		}
	}
	
	public static void setCustomDimension(int dimension, String value) {
		if(_tracker != null){
			_tracker.set(Fields.customDimension(dimension), value);
		}
	}
	
	public static void setCustomMetric(int metric, String value) {
		if(_tracker != null){
			_tracker.set(Fields.customMetric(metric), value);
		}		
	}

	public static void sendTimedEvent(String category, long timeInSeconds, String name, String label) {
		if (_tracker != null) {
			// Seconds are converted to milliseconds, e.g. 3 becomes 3000.
			_tracker.send(MapBuilder.createTiming(category, timeInSeconds * 1000, name, label).build());
		}
	}
	

	public static void activityStart()
	{
		if (_tracker != null) {
			// SESSION_CONTROL "start" and "end" mark the session bounds on an app-view hit.
			_tracker.send(MapBuilder.createAppView().set(Fields.SESSION_CONTROL, "start").build());
		}
	}
	
	public static void activityStop()
	{
		if (_tracker != null) {
			_tracker.send(MapBuilder.createAppView().set(Fields.SESSION_CONTROL, "end").build());
		}
	}
}
