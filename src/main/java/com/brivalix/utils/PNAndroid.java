/*
 * Static entry points that forward notification scheduling and cancelling to the shared
 * PBAlarmReceiver, passing along the context stored by init. Scheduling and cancelling are skipped
 * below Honeycomb, the same cut-off below which the receiver shows no notification.
 */
package com.brivalix.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class PNAndroid {
	
	private static Context _context = null;
	
	public static void init(Context context){
		_context = context;
	}
	
	public static void registerReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		// Registers the shared receiver with a filter that has no actions.
		_context.registerReceiver(PBAlarmReceiver.instance(), intentFilter);
	}
	
	public static void unregisterReceiver(){
		// instance() creates the receiver when needed, so it never returns null here; Android
		// throws IllegalArgumentException when asked to unregister a receiver that is not
		// registered.
		if (PBAlarmReceiver.instance() != null) {
			_context.unregisterReceiver(PBAlarmReceiver.instance());
		}
	}
	public static void setTestTimer(){
		PBAlarmReceiver.instance().setTestTimer(_context);
	}
	
	public static void setSimpleTimer(long timerOffset, String title, String message,  String name, int id){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			PBAlarmReceiver.instance().setSimpleTimer(_context, timerOffset, title, message, name, id);
		}
	}
	
	public static void testNotification(){
		PBAlarmReceiver.instance().testNotification(_context);
	}
	
	public static void chancelNotification(int id){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			PBAlarmReceiver.instance().cancelAlarm(_context, id);
		}
	} 

	public static void cancelAllNotification(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			PBAlarmReceiver pbReceiver = PBAlarmReceiver.instance();
			// scheduledIds returns a separate array, so cancelAlarm can remove ids from the set
			// while the loop walks the array.
			pbReceiver.cancelNotifications(_context, pbReceiver.scheduledIds());
		}
	}
}
