/*
 * Stand-in for the Facebook SDK's session (the sign-in service is not part of this project).
 * Nobody is signed in until an opened session is set active.
 */
package com.facebook;

import android.content.Context;

public class Session {

	private static Session activeSession;
	private boolean opened;

	public Session(Context context) {
	}

	/**
	 * Stands in for a successful sign-in.
	 */
	public void open() {
		opened = true;
	}

	public boolean isOpened() {
		return opened;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}
}
