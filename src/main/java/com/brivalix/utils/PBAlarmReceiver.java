/*
 * Schedules and shows local notifications. setSimpleTimer stores title, message, id and name as
 * extras in a broadcast PendingIntent and sets a wake-up alarm. When the alarm fires, onReceive
 * reads the extras back and posts a notification that opens PirateBayActivity. The id serves as
 * both PendingIntent request code and notification id, so reusing an id replaces the earlier alarm
 * and notification. The instance returned by instance() records scheduled ids in memory, which
 * lets cancelNotifications cancel them all.
 */
package com.brivalix.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.brivalix.piratebay.PirateBayActivity;

import java.util.HashSet;
import java.util.Set;

public class PBAlarmReceiver extends BroadcastReceiver {
	//static config parameters
	public final static String TEST_NOTIFICATION = "testNotification";
	public final static String SIMPLE_NOTIFICATION = "simlpeNotification";
	public final static String NOTIFICATION_TITLE = "notificationTitle";
	public final static String NOTIFICATION_MESSAGE = "notificationMessage";
	public final static String NOTIFICATION_NAME = "notificationName";
	public final static String NOTIFICATION_ID = "notificationId";
	public final static String NOTIFICATION_TYPE = "notificationType";
	
	public final static String TAG = "alarm receiver";
	public final static int TEST_NOTIFICATION_ID = 0;
	
	private static int _messageCount = 0;
	
	
	private static PBAlarmReceiver _instance = null;
	
	/**
	 * Ids of the alarms that setSimpleTimer set and cancelAlarm has not cancelled since.
	 */
	private final Set<Integer> _scheduledIds = new HashSet<Integer>();
	
	/**
	 * Lazily creates the single shared receiver; PNAndroid routes registration and every
	 * scheduling call through it, so _scheduledIds reflects only calls made on this instance.
	 */
	public static synchronized PBAlarmReceiver instance(){
		if (_instance == null) {
			_instance = new PBAlarmReceiver();
		}
		return _instance;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A partial wake lock keeps the CPU running while the notification is built; it is
		// released at the end of the method.
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG + " lock");
		wl.acquire();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The test flag is checked first, so an intent carrying both flags shows only the test
			// notification.
			if (extras.getBoolean(TEST_NOTIFICATION, false)) {
				testNotification(context);
			} else if (extras.getBoolean(SIMPLE_NOTIFICATION, false)) {
				String title = extras.getString(NOTIFICATION_TITLE);
				// A missing title or message falls back to fixed text, and a missing id to 0,
				// which equals TEST_NOTIFICATION_ID, so such a notification replaces the test one.
				if (title == null) {
					title = "title";
				}
				String message   = extras.getString(NOTIFICATION_MESSAGE);
				if (message == null) {
					message = "message";
				}
				int id    = extras.getInt(NOTIFICATION_ID, 0);
				
				simpleNotification(context, launcherIntent(context), title, message, id);
			}
		}
		wl.release();
	}
	
	/**
	 * The launcher intent of PirateBayActivity that a notification opens.
	 */
	private static Intent launcherIntent(Context context) {
		Intent activityIntent = new Intent(context, PirateBayActivity.class);
		activityIntent.setAction(Intent.ACTION_MAIN);
		activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// SINGLE_TOP with CLEAR_TOP brings an existing PirateBayActivity to the front instead of
		// stacking a new copy.
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return activityIntent;
	}
	
	
	public void setTestTimer(Context context){
		AlarmManager am = (AlarmManager)(context.getSystemService( Context.ALARM_SERVICE ));
		Intent intent = new Intent( context, PBAlarmReceiver.class );
		intent.putExtra(TEST_NOTIFICATION, true);
		PendingIntent pi = PendingIntent.getBroadcast( context, 0, intent, 0 );
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
	}
	
	public void setSimpleTimer(Context context, long timerOffset, String title, String message,  String name, int id) {
		
		AlarmManager am = (AlarmManager)(context.getSystemService( Context.ALARM_SERVICE ));
		Intent intent = new Intent( context, PBAlarmReceiver.class );
		intent.putExtra(SIMPLE_NOTIFICATION, true);
		intent.putExtra(NOTIFICATION_TITLE, title);
		intent.putExtra(NOTIFICATION_MESSAGE, message);
		intent.putExtra(NOTIFICATION_ID, id);
		intent.putExtra(NOTIFICATION_NAME, name);

		// FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same id,
		// so the newest title and message win; the trigger time is wall-clock now plus the offset,
		// e.g. 60000 fires about a minute later.
		PendingIntent pi = PendingIntent.getBroadcast( context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timerOffset, pi);
		_scheduledIds.add(id);
	}
	
	public void cancelAlarm(Context context, int id){
		AlarmManager am = (AlarmManager)(context.getSystemService( Context.ALARM_SERVICE ));
		Intent intent = new Intent( context, PBAlarmReceiver.class );
		
		// Extras do not take part in PendingIntent matching, so an intent with the same component
		// and request code finds the scheduled PendingIntent, and cancelling it stops the alarm.
		PendingIntent pi = PendingIntent.getBroadcast( context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		am.cancel(pi);
		_scheduledIds.remove(id);
	}
	
	public int[] scheduledIds() {
		// Copies the set into an array, in HashSet iteration order rather than scheduling order.
		int[] ids = new int[_scheduledIds.size()];
		int i = 0;
		for (int id : _scheduledIds) {
			ids[i++] = id;
		}
		return ids;
	}
	
	
	@SuppressWarnings("deprecation")
	public void testNotification(Context context) {
		simpleNotification(context, launcherIntent(context), "Test notification", "This is a test notification.", TEST_NOTIFICATION_ID);
	}
		
	
	public void testTimedNotification(Context context) {
		setTestTimer(context);
	}
	
	
	public void simpleNotification(Context context, Intent activityIntent, String title, String message, int id) {
		
		PendingIntent pIntent = PendingIntent.getActivity(context, id, activityIntent, 0);
		// Below Honeycomb, nothing is posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			
			NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context)
					.setContentTitle(title)
					.setContentText(message)
					.setSmallIcon(context.getResources().getIdentifier("icon", "drawable", context.getPackageName()))
					.setContentIntent(pIntent).setAutoCancel(true);
			
			Notification n = nBuilder.build();
			// The OR keeps whatever defaults the builder set and adds sound, vibration and lights.
			n.defaults |= Notification.DEFAULT_SOUND;
			n.defaults |= Notification.DEFAULT_VIBRATE;
			n.defaults |= Notification.DEFAULT_LIGHTS;
			NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notifManager.notify(id, n);
		}		
	}
	

	/**
	 * timerOffset is in milliseconds from now, not an absolute time.
	 */
	public void simpleTimedNotification(Context context, String title, String message, String name, int id, long timerOffset) {
		setSimpleTimer(context, timerOffset, title, message, name, id);
	}
	
	public void cancelNotifications(Context context, int... ids) {
		for (int id: ids) {
			cancelAlarm(context, id);
		}
	}
	
}
