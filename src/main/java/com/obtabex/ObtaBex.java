/*
 * Wraps AdColony rewarded video ads for a single zone and passes completed rewards to native code.
 * onCreate stores the activity. initialize then configures AdColony on the UI thread, registers
 * availability and reward listeners, and records the zone ID that showVideo and getRewardAmount
 * use. Availability changes are cached in a static flag read by getIsAvailable. onDestroy
 * unregisters both listeners and drops the activity reference.
 */
package com.obtabex;

import android.app.Activity;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.lang.ref.WeakReference;

public class ObtaBex 
{
	private static boolean s_isAvailable = false;
	private static String s_zoneID = "";

	private static WeakReference<Activity> s_rActivity = null;
	private static AdAvailableListener s_availListener = null;
	private static AdV4VCListener s_watchListener = null;

	public static void onCreate(Activity activity)
	{
		if(activity != null)
		{
			s_rActivity = new WeakReference<Activity>(activity);
		}
	}

	public static void initialize(String appVersion, String appID, String market, String zoneID)
	{
		// Setup quietly does nothing unless onCreate has supplied an activity first.
		if(s_rActivity != null)
		{
			// The local class copies the arguments so the deferred run on the UI thread sees the
			// values passed to this call.
			class SetupRunnable implements Runnable
			{
				String _appVersion = "";
				String _appID = "";
				String _market = "";
				String _zoneID = "";

				SetupRunnable(String appVersion, String appID, String market, String zoneID)
				{
					_appVersion = appVersion;
					_appID = appID;
					_market = market;
					_zoneID = zoneID;
				}

				public void run()
				{
					// The client options string takes the form
					// "version:<appVersion>,store:<market>", e.g. "version:1.2,store:google".
					AdColony.configure(s_rActivity.get(), "version:" + _appVersion + ",store:" + _market, _appID, _zoneID);

					// Set only once setup actually runs on the UI thread; showVideo or
					// getRewardAmount called before that use the empty zone ID.
					s_zoneID = _zoneID;

					s_availListener = new AdAvailableListener();
					AdColony.addAdAvailabilityListener(s_availListener);

					s_watchListener = new AdV4VCListener();
			        AdColony.addV4VCListener(s_watchListener);
				}
			}

			s_rActivity.get().runOnUiThread(new SetupRunnable(appVersion, appID, market, zoneID));
		}
	}

	public static void onPause()
	{
		AdColony.pause();
	}

	public static void onResume()
	{
		// Requires onCreate to have run and onDestroy not yet called, since s_rActivity is
		// dereferenced directly.
		AdColony.resume(s_rActivity.get());
	}

	public static int getRewardAmount()
	{
		// A fresh ad object is built for each call from the stored zone ID; nothing is kept
		// between calls.
		AdColonyV4VCAd ad = new AdColonyV4VCAd(s_zoneID);
		return ad.getRewardAmount();
	}

	public static void onDestroy()
	{
		s_rActivity = null;

		if(s_availListener != null) AdColony.removeAdAvailabilityListener(s_availListener);
		s_availListener = null;

		if(s_watchListener != null) AdColony.removeV4VCListener(s_watchListener);
		s_watchListener = null;
	}
	
	public static void showVideo()
	{
		AdColonyV4VCAd ad = new AdColonyV4VCAd(s_zoneID);
		ad.show();
	}

	public static boolean getIsAvailable()
	{
		return s_isAvailable;
	}

	private static native void chargeReward(int amount);

	/*
	Callback functions
	*/
	private static class AdV4VCListener implements AdColonyV4VCListener
	{
		AdV4VCListener()
		{

		}

		public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward)
		{
		    // Only successful rewards are charged; unsuccessful ones are dropped without a log
		    // entry.
		    if (adColonyV4VCReward.success()) 
		    {
		    	Log.d("cocos", "Reward amount : " + adColonyV4VCReward.amount());
		    	Log.d("cocos", "Reward name : " + adColonyV4VCReward.name());

		    	chargeReward(adColonyV4VCReward.amount());
		    }
		}
	}

	private static class AdAvailableListener implements AdColonyAdAvailabilityListener
	{
		AdAvailableListener()
		{

		}

		public void onAdColonyAdAvailabilityChange(boolean available, String zoneID)
		{
			Log.e("cocos2d-x", "Colony available : " + available + ", zoneID : " + zoneID);
			// Only the latest reported state is kept; the zoneID argument is logged but not
			// compared with s_zoneID.
			s_isAvailable = available;
		}
	}

}
