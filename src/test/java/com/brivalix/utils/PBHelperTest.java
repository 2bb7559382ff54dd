/*
 * Checks PBHelper's device facts, store link and user id against Robolectric's shadowed services.
 * Each test launches the activity first, since PBHelper gets it in onCreate; the locale, network
 * and storage state are read again on every call, so changes made after launch show at once. The
 * user id comes from the Google accounts, or on Amazon devices from device identifiers.
 */
package com.brivalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import com.brivalix.piratebay.PirateBayActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PBHelperTest {

	private static final String MARKET_URL = "market://details?id=com.brivalix.piratebay";

	private static PirateBayActivity launch() {
		return Robolectric.buildActivity(PirateBayActivity.class).setup().get();
	}

	@Test
	public void deviceFactsFollowTheDevice() {
		PirateBayActivity activity = launch();
		// Locale.FRANCE has language fr and country FR, which getLocale joins with an underscore.
		Locale.setDefault(Locale.FRANCE);
		assertEquals("fr_FR", PBHelper.getLocale());

		assertTrue(PBHelper.isNetworkConnected());
		// With no active network at all, isNetworkConnected gives false rather than failing.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(PBHelper.isNetworkConnected());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(PBHelper.isExternalMemAvailable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(PBHelper.isExternalMemAvailable());
	}

	@Test
	public void storeLinkOpensTheUrl() {
		PirateBayActivity activity = launch();
		PBHelper.openInMarket(MARKET_URL);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(MARKET_URL, started.getDataString());
	}

	@Test
	public void storeLinkWithNoAppToOpenItDoesNothing() {
		PirateBayActivity activity = launch();
		// checkActivities makes startActivity fail when no activity resolves the intent, as on a
		// device without a store app; openInMarket must then start nothing and not throw.
		shadowOf(activity.getApplication()).checkActivities(true);
		PBHelper.openInMarket(MARKET_URL);

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void userIdIsTheFirstGoogleEmailOrTheDefault() {
		// With the static account helper cleared, as before any launch, getUserID gives an empty
		// id instead of failing.
		ReflectionHelpers.setStaticField(PBHelper.class, "_accountHelper", null);
		assertEquals("", PBHelper.getUserID());

		PirateBayActivity activity = launch();
		// After launch, with no Google accounts added, getUserID gives a fixed default address.
		assertEquals("user@mail.example", PBHelper.getUserID());

		AccountManager accounts = AccountManager.get(activity);
		// "captain" has no @, so it is passed over; of the two email-like accounts the first one
		// added wins.
		shadowOf(accounts).addAccount(new Account("captain", "com.google"));
		shadowOf(accounts).addAccount(new Account("captain@ship.example", "com.google"));
		shadowOf(accounts).addAccount(new Account("mate@ship.example", "com.google"));
		assertEquals("captain@ship.example", PBHelper.getUserID());
	}

	@Test
	public void amazonUserIdIsTheSha1OfAndroidIdAndMacAddress() {
		// On a device whose manufacturer is Amazon the id is a 40-digit hex digest derived from
		// the Android id and the Wi-Fi MAC address, so both are set before launch.
		ShadowBuild.setManufacturer("Amazon");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		launch();

		assertEquals("89aa52a246f7c535982e53515c02a5011bdd8c6c", PBHelper.getUserID());
	}
}
