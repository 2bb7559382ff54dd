/*
 * Common contract through which callers get a user identifier string, whatever account source
 * backs it.
 */
package com.brivalix.utils.account;

public interface IAccount
{
	public String getUserID();
}
