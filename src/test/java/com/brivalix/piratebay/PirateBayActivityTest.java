/*
 * Runs the activity from create to destroy with Robolectric and checks that the helpers were set
 * going: PBHelper knows the app version, the Cocos2dx GL view holds the activity, and stopping
 * saved a statistics session.
 */
package com.brivalix.piratebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brivalix.utils.PBHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import statistics.SavedSessions;

@RunWith(RobolectricTestRunner.class)
public class PirateBayActivityTest {

	@Test
	public void launchSetsTheHelpersGoingThroughItsLifecycle() throws Exception {
		ActivityController<PirateBayActivity> controller = Robolectric.buildActivity(PirateBayActivity.class).setup();
		PirateBayActivity activity = controller.get();

		assertEquals("1.0", PBHelper.getApplicationVersion());
		assertSame(activity, Cocos2dxGLSurfaceView.getInstance().getContext());

		controller.pause().stop().destroy();

		// The session is written in the background, so await polls the gzipped cache file until a
		// session with its "i" info appears.
		JSONObject session = SavedSessions.await(SavedSessions.file(activity.getCacheDir()), 1).getJSONObject(0);
		assertEquals("com.brivalix.piratebay", session.getJSONObject("i").getString("package"));
	}
}
