/*
 * Starts the game's helpers from the activity lifecycle: onCreate hands this activity to each
 * helper, onStart and onStop open and close the PBGoogleAnalytics and StatsSession sessions, and
 * resume, pause and destroy are passed on to TapjoyHelper and ObtaBex.
 */
package com.brivalix.piratebay;

import android.os.Bundle;

import com.brivalix.utils.FbHelper;
import com.brivalix.utils.PBGoogleAnalytics;
import com.brivalix.utils.PBHelper;
import com.brivalix.utils.PNAndroid;
import com.fentelor.TapjoyHelper;
import com.obtabex.ObtaBex;

import org.cocos2dx.lib.Cocos2dxActivity;

import statistics.StatsSession;

/**
 * The launcher activity: hands itself to every helper and forwards its lifecycle to them.
 */
public class PirateBayActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PBHelper.init(this);
		FbHelper.init(this);
		PNAndroid.init(this);
		PBGoogleAnalytics.init(this);
		TapjoyHelper.onCreate(this);
		ObtaBex.onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PBGoogleAnalytics.activityStart();
		StatsSession.startSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TapjoyHelper.onResume();
		ObtaBex.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TapjoyHelper.onPause();
		ObtaBex.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PBGoogleAnalytics.activityStop();
		// Ending the session on every stop hands it to StatsSession's saver; the launch test reads
		// it back from the cache file after destroy.
		StatsSession.endSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ObtaBex.onDestroy();
	}
}
