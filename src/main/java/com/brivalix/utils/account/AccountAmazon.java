/*
 * Derives a per-device user ID by hashing the Android ID joined with the Wi-Fi MAC address through
 * SHA-1, then returning the digest as lowercase hex. The constructor stores the context in a
 * static weak reference, so every instance reads from whichever context was supplied most
 * recently.
 */
package com.brivalix.utils.account;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class AccountAmazon implements IAccount
{
	private static WeakReference<Context> _rContext = null;

	public AccountAmazon(Context context) {
		_rContext = new WeakReference<Context>(context);
	}
	
	@Override
	public String getUserID() {
		String androidID = Settings.Secure.getString(_rContext.get().getContentResolver(),  Settings.Secure.ANDROID_ID);
		WifiManager wifiManager = (WifiManager) _rContext.get().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		String macAddress = wInfo.getMacAddress();

		// Stays empty if SHA-1 or UTF-8 is unavailable, so callers receive "" instead of an
		// exception.
		String retVal = "";
		try
		{
			MessageDigest crypt = MessageDigest.getInstance("SHA-1");
			crypt.reset();
			crypt.update( (androidID + macAddress).getBytes("UTF-8") );
			retVal = byteToHex(crypt.digest());
		}
		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		Log.e("[AccountAmazon]", "android id : " + androidID);
		Log.e("[AccountAmazon]", "mac address : " + macAddress);
		Log.e("[AccountAmazon]", "account name : " + retVal);

		return retVal;
	}

	private static String byteToHex( final byte[] hash )
	{
		Formatter formatter = new Formatter();
		for ( byte b : hash ) {
			// Each byte becomes exactly two lowercase hex digits, so a 20-byte SHA-1 digest yields
			// 40 characters; %02x keeps leading zeros, e.g. 0x0a prints as "0a", and a negative
			// byte such as -1 prints as "ff".
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}	
}
