/*
 * Connects the activity to the Tapjoy offerwall SDK and forwards earned points to native code.
 * onCreate must run before initialize, which connects with the app credentials and registers the
 * earned-points notifier. The pause, resume and offerwall calls do nothing until a connection
 * instance exists. Earned points are posted to the Cocos2d-x GL thread before the native callback
 * runs.
 */
package com.fentelor;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TapjoyHelper
{
	private static WeakReference<Activity> _rActivity = null;

	public static void onCreate(Activity activity)
	{
		_rActivity = new WeakReference<Activity>(activity);
	}

	public static void initialize(String appId, String appSec)
	{
		// Without an earlier onCreate there is no activity to connect with, so setup is skipped
		// and only logged.
		if(_rActivity == null)
		{
			Log.d("[TapjoyHelper]", "Something goes wrong. Helper still doesn't have pointer to the application activity!");
		}
		else
		{
			TapjoyConnect.requestTapjoyConnect(_rActivity.get(), appId, appSec);
			TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new FenteLorEarnedNotifier());
		}
	}

	public static void onPause()
	{
		TapjoyConnect tj = TapjoyConnect.getTapjoyConnectInstance();
		if(tj != null) tj.appPause();		
	}

	public static void onResume()
	{
		TapjoyConnect tj = TapjoyConnect.getTapjoyConnectInstance();
		if(tj != null)
		{
			tj.appResume();
		    // Every resume requests the current point total, which FenteLorNotifier only logs.
		    tj.getTapPoints(new FenteLorNotifier());
		}
	}

	public static void showOfferwall()
	{
		TapjoyConnect tj = TapjoyConnect.getTapjoyConnectInstance();
		if(tj != null) tj.showOffers();		
	}

	//Native callback
	private static native void nativeEarnPoints(int points);

	//Notifies class about point from offerwall
	public static class FenteLorEarnedNotifier implements TapjoyEarnedPointsNotifier    
	{
		public FenteLorEarnedNotifier() {}

		public void earnedTapPoints(int value)
		{
			final int point = value;

			// Queued so nativeEarnPoints runs on the GL surface's rendering thread, not on the
			// thread the SDK calls back on.
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
        	{
        		public void run()
        		{
        			Log.i("GCSocial", "[TapjoyHelper]: earned - " + point);
					nativeEarnPoints(point);
        		}
        	});			
		}
	}

	public static class FenteLorNotifier implements TapjoyNotifier    
	{
		public FenteLorNotifier(){}

		public void getUpdatePoints(String currencyName, int pointTotal)
		{
			Log.i("GCSocial", "[TapjoyHelper]: update points " + currencyName + " " + pointTotal);
		}

		public void getUpdatePointsFailed(String error)
		{
			
		}
	}
}
