/*
 * Stand-in for the game's native code that receives FbHelper's results: it records and prints
 * what it gets.
 */
package com.brivalix.utils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FbHelper.class)
public class ShadowFbHelper {

	public static final List<String> registeredFriends = new ArrayList<String>();
	public static final List<String> friendsById = new ArrayList<String>();

	@Implementation
	protected static void nativeDownloadRegisteredFriendsComplete(String uids) {
		System.out.println("native nativeDownloadRegisteredFriendsComplete: " + uids);
		registeredFriends.add(uids);
	}

	@Implementation
	protected static void nativeDownloadFriendsByIdComplete(String uids) {
		System.out.println("native nativeDownloadFriendsByIdComplete: " + uids);
		friendsById.add(uids);
	}
}
