/*
 * Checks what FbHelper passes on through ShadowFbHelper's two static lists of strings: with an
 * open session and a network, each download adds one JSON string whose "q" field is the query
 * sent. Without a session or network, downloadRegisteredFriends adds an empty string and
 * downloadFriendsById adds nothing. The Request class used here answers at once with the path,
 * method and parameters it was given, so "q" is exactly the query FbHelper built.
 */
package com.brivalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.brivalix.piratebay.PirateBayActivity;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FbHelperTest {

	private PirateBayActivity activity;

	/**
	 * Both lists are static and outlive a test, so they are cleared here; the active session is
	 * reset so that each test starts signed out.
	 */
	@Before
	public void launch() {
		activity = Robolectric.buildActivity(PirateBayActivity.class).setup().get();
		ShadowFbHelper.registeredFriends.clear();
		ShadowFbHelper.friendsById.clear();
		Session.setActiveSession(null);
	}

	/**
	 * A session only counts once it is both opened and set active; the tests that skip this check
	 * the signed-out path.
	 */
	private void signIn() {
		Session session = new Session(activity);
		session.open();
		Session.setActiveSession(session);
	}

	@Test
	public void registeredFriendsWithScoresReachNativeCode() throws Exception {
		signIn();
		FbHelper.downloadRegisteredFriends();

		assertEquals(1, ShadowFbHelper.registeredFriends.size());
		String query = new JSONObject(ShadowFbHelper.registeredFriends.get(0)).getString("q");
		// The friends query is named #friends inside the multi-query, and the score query refers
		// to it by that name, so both must be in the same "q" string.
		assertTrue(query.contains("'friends':'SELECT uid, name FROM user WHERE uid IN (SELECT uid1 FROM friend WHERE uid2=me()) AND is_app_user'"));
		assertTrue(query.contains("user_id IN (SELECT uid FROM #friends)"));
	}

	@Test
	public void nativeCodeGetsAnEmptyAnswerWithoutSessionOrNetwork() {
		FbHelper.downloadRegisteredFriends();
		signIn();
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		FbHelper.downloadRegisteredFriends();
		FbHelper.downloadFriendsById("123");

		// The first call had no session and the second no network: each adds an empty string to
		// registeredFriends, while downloadFriendsById without a network adds nothing at all.
		assertEquals("[, ]", ShadowFbHelper.registeredFriends.toString());
		assertEquals("[]", ShadowFbHelper.friendsById.toString());
	}

	@Test
	public void friendsByIdReachNativeCode() throws Exception {
		signIn();
		FbHelper.downloadFriendsById("123,456");

		assertEquals("SELECT uid, name FROM user WHERE uid IN (123,456)",
				new JSONObject(ShadowFbHelper.friendsById.get(0)).getString("q"));
	}
}
