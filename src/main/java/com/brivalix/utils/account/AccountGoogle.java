/*
 * Returns the first Google account name on the device that looks like an email address, or a fixed
 * placeholder when none matches. As in AccountAmazon, the context sits in a static weak reference
 * shared by all instances.
 */
package com.brivalix.utils.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;
import android.util.Patterns;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class AccountGoogle implements IAccount
{
	final static String DEFAULT_ACCOUNT = "user@mail.example";
	
	private static WeakReference<Context> _rContext = null;

	public AccountGoogle(Context context) {
		_rContext = new WeakReference<Context>(context);
	}
	
	@Override
	public String getUserID() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager accountManager = AccountManager.get(_rContext.get());
		Account[] accounts = accountManager.getAccountsByType("com.google");
		
		for (Account account : accounts) {
			// Names failing the platform email pattern are skipped, so the first match in
			// AccountManager's order wins.
			if (emailPattern.matcher(account.name).matches())
			{
				String name = account.name;
				Log.e("[AccountGoogle]", "account name : " + name);

				return name;
			}
		}
				
		Log.e("[AccountGoogle]", "Can't find any google account. Default value will be returned.");

		return DEFAULT_ACCOUNT;
	}
}
