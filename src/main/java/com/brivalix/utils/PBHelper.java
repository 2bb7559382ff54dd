/*
 * Gives static access to device facts (locale, network, app version, external storage) and opens
 * market links, all through the activity that init stores. init also chooses the Amazon or Google
 * account helper, which getUserID asks for the user id. The methods that touch the activity need
 * init to have run and the activity to still be alive.
 */
package com.brivalix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.brivalix.gcsocial.InappHelper;
import com.brivalix.utils.account.AccountAmazon;
import com.brivalix.utils.account.AccountGoogle;
import com.brivalix.utils.account.IAccount;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PBHelper {
	
	/**
	 * A weak reference, so this static field does not keep the activity from being collected.
	 */
	private static WeakReference<Activity> _rActivity = null;
	private static IAccount _accountHelper = null;
	
	public static void init(Activity activity){
		_rActivity = new WeakReference<Activity>(activity);
		
		_accountHelper = InappHelper.isAmazon() ? new AccountAmazon(_rActivity.get()) : new AccountGoogle(_rActivity.get());
		
	}
	
	static public boolean checkResFiles(){
		return false;
	}
	
	static public String getLocale()
	{
		return Locale.getDefault().toString();
	}
	
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) _rActivity.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Reports true whenever any active network exists.
		return ni != null;
	}
	

	public static String getApplicationVersion() {
		// Stays "-1" if the package lookup fails.
		String retVal = "-1";
		try {
			Activity activity = _rActivity.get();
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			retVal = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return retVal;
	}

	public static boolean isExternalMemAvailable() {
		String state = Environment.getExternalStorageState();
		// Only the fully mounted state counts; a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}
	
	public static void openInMarket(final String url){
		Log.i(PBConst.PB_TAG, "[PBHelper]: " + url );

        // The intent starts on the UI thread; if no app handles the URL, the exception is
        // swallowed and nothing opens.
        _rActivity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse( url ));

		try {
			_rActivity.get().startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
		}
            }
        });
	}

	public static String getUserID() {
		// Returns an empty string before init has run.
		return _accountHelper != null ? _accountHelper.getUserID() : "";
	}
	
}
