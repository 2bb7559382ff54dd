/*
 * Checks ObtaBex's rewarded video: after initialize, the configured zone is available with its
 * reward, and showing the video records that reward in ShadowObtaBex.chargedRewards.
 */
package com.obtabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivalix.piratebay.PirateBayActivity;
import com.jirbo.adcolony.AdColonyV4VCAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ObtaBexTest {

	@Test
	public void rewardedVideoChargesNativeCodeUntilDestroyed() {
		ActivityController<PirateBayActivity> controller = Robolectric.buildActivity(PirateBayActivity.class).setup();
		ObtaBex.initialize("1.0", "app", "google", "zone1");

		assertTrue(ObtaBex.getIsAvailable());
		assertEquals(AdColonyV4VCAd.ZONE_REWARD, ObtaBex.getRewardAmount());
		ObtaBex.showVideo();
		assertEquals(Arrays.asList(AdColonyV4VCAd.ZONE_REWARD), ShadowObtaBex.chargedRewards);

		// After destroy, showVideo records no further reward.
		controller.pause().stop().destroy();
		ObtaBex.showVideo();
		assertEquals(Arrays.asList(AdColonyV4VCAd.ZONE_REWARD), ShadowObtaBex.chargedRewards);
	}
}
