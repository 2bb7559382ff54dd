/*
 * Checks local notifications end to end: PNAndroid schedules one RTC_WAKEUP alarm per notification
 * id, and when the alarm's saved intent is broadcast, PBAlarmReceiver posts the notification under
 * that id with a content intent that opens PirateBayActivity. Cancelling one id or all of them
 * removes the alarms. The test notification has its own fixed id and can be shown at once or after
 * a short timer, and the shared receiver instance can be registered and unregistered on the
 * application.
 */
package com.brivalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.brivalix.piratebay.PirateBayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PNAndroidTest {

	private PirateBayActivity activity;
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(PirateBayActivity.class).setup().get();
		// Nothing really fires under Robolectric; the shadows only record alarms and
		// notifications, so the tests fire alarms themselves with fireNextAlarm.
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		notifications = activity.getSystemService(NotificationManager.class);
	}

	/**
	 * Fires the next alarm as Android does: its intent is broadcast to the receiver.
	 */
	private void fireNextAlarm() {
		// getNextScheduledAlarm also takes the alarm off the shadow's list; idling the main looper
		// delivers the broadcast before the test reads the notification.
		activity.sendBroadcast(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(Notification notification) {
		return notification.extras.getString(Notification.EXTRA_TITLE);
	}

	private static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void scheduledNotificationShowsWhenItsAlarmFiresAndOpensTheGame() {
		long now = System.currentTimeMillis();
		// Two timers with the same id 7: the second replaces the first, so one alarm remains, due
		// at now + 120000 ms, with the second title and message.
		PNAndroid.setSimpleTimer(60000, "Old title", "Old message", "daily", 7);
		PNAndroid.setSimpleTimer(120000, "Ahoy", "Your ship is back", "daily", 7);

		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The five-second margin covers the time between reading now and scheduling the alarm.
		assertTrue(Math.abs(alarm.triggerAtTime - (now + 120000)) < 5000);

		fireNextAlarm();
		Notification notification = shadowOf(notifications).getNotification(7);
		assertEquals("Ahoy", title(notification));
		assertEquals("Your ship is back", text(notification));
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PirateBayActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, opens.getAction());
	}

	@Test
	public void missingTitleAndMessageShowPlaceholders() {
		// Null title and message end up as the placeholder texts "title" and "message" in the
		// posted notification.
		PNAndroid.setSimpleTimer(1000, null, null, "daily", 3);
		fireNextAlarm();

		Notification notification = shadowOf(notifications).getNotification(3);
		assertEquals("title", title(notification));
		assertEquals("message", text(notification));
	}

	@Test
	public void cancellingOneNotificationRemovesItsAlarm() {
		PNAndroid.setSimpleTimer(1000, "t", "m", "n", 3);
		PNAndroid.chancelNotification(3);

		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void cancellingAllNotificationsRemovesEveryAlarm() {
		PNAndroid.setSimpleTimer(1000, "t", "m", "n", 3);
		PNAndroid.setSimpleTimer(2000, "t", "m", "n", 4);
		PNAndroid.cancelAllNotification();

		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void testNotificationShowsAtOnce() {
		PNAndroid.testNotification();

		// The test notification is posted under PBAlarmReceiver.TEST_NOTIFICATION_ID rather than
		// an id from the caller.
		Notification notification = shadowOf(notifications).getNotification(PBAlarmReceiver.TEST_NOTIFICATION_ID);
		assertEquals("Test notification", title(notification));
		assertEquals(PirateBayActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void testTimerShowsTheTestNotificationWhenItFires() {
		long now = System.currentTimeMillis();
		PNAndroid.setTestTimer();
		// setTestTimer schedules its alarm less than five seconds from now.
		assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime - now < 5000);

		fireNextAlarm();
		assertEquals("Test notification", title(shadowOf(notifications).getNotification(PBAlarmReceiver.TEST_NOTIFICATION_ID)));
	}

	@Test
	public void testFlagWinsOverSimpleFlag() {
		// With both flags and id 9, the receiver posts only the test notification and nothing
		// under 9, so the test flag takes precedence.
		Intent both = new Intent(activity, PBAlarmReceiver.class)
				.putExtra(PBAlarmReceiver.TEST_NOTIFICATION, true)
				.putExtra(PBAlarmReceiver.SIMPLE_NOTIFICATION, true)
				.putExtra(PBAlarmReceiver.NOTIFICATION_ID, 9);
		new PBAlarmReceiver().onReceive(activity, both);

		assertNull(shadowOf(notifications).getNotification(9));
		assertEquals("Test notification", title(shadowOf(notifications).getNotification(PBAlarmReceiver.TEST_NOTIFICATION_ID)));
	}

	@Test
	public void sharedReceiverRegistersAndUnregisters() {
		// registerReceiver registers the shared PBAlarmReceiver.instance() on the application, and
		// unregisterReceiver removes that same instance.
		PNAndroid.registerReceiver();
		assertTrue(isRegistered());

		PNAndroid.unregisterReceiver();
		assertFalse(isRegistered());
	}

	private boolean isRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			// The comparison is by identity, so only the shared instance counts, not some other
			// PBAlarmReceiver.
			if (wrapper.broadcastReceiver == PBAlarmReceiver.instance()) {
				return true;
			}
		}
		return false;
	}
}
