/*
 * Checks which hits PBGoogleAnalytics sends by reading the Android log, where the tracker writes
 * each sent hit under Tracker.TAG. A hit's fields are printed from a sorted map, so the expected
 * substrings list them in key order, comma separated. Events sent before startSession has given a
 * tracking id produce no hit.
 */
package com.brivalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivalix.piratebay.PirateBayActivity;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PBGoogleAnalyticsTest {

	private ActivityController<PirateBayActivity> controller;

	@Before
	public void launchWithoutTracker() {
		// Clearing the static tracker makes each test start as if no session had begun, so the
		// launch's onStart and the first stop log nothing.
		ReflectionHelpers.setStaticField(PBGoogleAnalytics.class, "_tracker", null);
		controller = Robolectric.buildActivity(PirateBayActivity.class).setup();
	}

	private static List<String> hits() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
			hits.add(item.msg);
		}
		return hits;
	}

	@Test
	public void eventsAndActivitySessionAreSentOnceTheSessionStarted() {
		PBGoogleAnalytics.sendEvent("ship", "sail", "early", 5);
		controller.pause().stop();
		assertTrue(hits().isEmpty());

		// restart runs onRestart and onStart, so activityStart now sends the session-start hit
		// carrying the new tracking id as hit 0.
		PBGoogleAnalytics.startSession("UA-1-1");
		controller.restart();
		PBGoogleAnalytics.sendEvent("ship", "sail", "late", 5);
		// A value of -999 leaves &ev out of the hit entirely, as hit 2 checks.
		PBGoogleAnalytics.sendEvent("ship", "sink", "none", -999);
		controller.stop();

		List<String> hits = hits();
		assertEquals(4, hits.size());
		assertTrue(hits.get(0).contains("&sc=start"));
		assertTrue(hits.get(0).contains("&tid=UA-1-1"));
		assertTrue(hits.get(1).contains("&ea=sail, &ec=ship, &el=late, &ev=5"));
		assertTrue(hits.get(2).contains("&ea=sink"));
		assertFalse(hits.get(2).contains("&ev="));
		assertTrue(hits.get(3).contains("&sc=end"));
	}

	@Test
	public void screenNameDimensionAndMetricGoWithLaterHits() {
		PBGoogleAnalytics.startSession("UA-1-1");
		PBGoogleAnalytics.sendView("Harbour");
		PBGoogleAnalytics.setCustomDimension(2, "captain");
		PBGoogleAnalytics.setCustomMetric(3, "42");
		// The interval 3 comes out as &utt=3000, so sendTimedEvent takes seconds and sends
		// milliseconds.
		PBGoogleAnalytics.sendTimedEvent("load", 3, "map", "first");

		List<String> hits = hits();
		assertTrue(hits.get(0).contains("&cd=Harbour"));
		assertTrue(hits.get(0).contains("&t=appview"));
		String timing = hits.get(1);
		// The screen name from sendView, dimension 2 and metric 3 stay set on the tracker and go
		// with the later timing hit.
		assertTrue(timing.contains("&cd=Harbour, &cd2=captain, &cm3=42"));
		assertTrue(timing.contains("&t=timing"));
		assertTrue(timing.contains("&utc=load, &utl=first, &utt=3000, &utv=map"));
	}
}
