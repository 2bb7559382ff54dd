/*
 * Checks that TapjoyHelper connects only once it has an activity, and that showing the offer wall
 * passes TapjoyConnect.OFFER_POINTS on to ShadowTapjoyHelper.earnedPoints.
 */
package com.fentelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivalix.piratebay.PirateBayActivity;
import com.tapjoy.TapjoyConnect;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TapjoyHelperTest {

	@Test
	public void offerwallPointsReachNativeCodeOnceConnected() {
		// Clearing the stored activity makes this initialize run as it would before launch, when
		// no connect instance is created.
		ReflectionHelpers.setStaticField(TapjoyHelper.class, "_rActivity", null);
		TapjoyHelper.initialize("app", "secret");
		assertNull(TapjoyConnect.getTapjoyConnectInstance());

		ActivityController<PirateBayActivity> controller = Robolectric.buildActivity(PirateBayActivity.class).setup();
		TapjoyHelper.initialize("app", "secret");
		TapjoyHelper.showOfferwall();
		assertEquals(Arrays.asList(TapjoyConnect.OFFER_POINTS), ShadowTapjoyHelper.earnedPoints);

		// Pausing and resuming makes TapjoyHelper update points again; its second log line under
		// the GCSocial tag reports the total.
		controller.pause().resume();
		assertEquals("[TapjoyHelper]: update points points " + TapjoyConnect.OFFER_POINTS,
				ShadowLog.getLogsForTag("GCSocial").get(1).msg);
	}
}
