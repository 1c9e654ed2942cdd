/*
 * Returns the name of the first Google-type account the AccountManager lists. The result is null
 * when there is no such account, and empty when the name fails EmailValidator.
 */
package com.calrevex.one.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class GoogleAccountUtils {

	public static String getGoogleAccountName(Context context) {
		String accountName = null;
		AccountManager accountManager = AccountManager.get(context);
		Account account = findGoogleAccount(accountManager);
		if (account == null) {
			accountName = null;
		} else {
			accountName = account.name;
			// Callers can therefore tell no account (null) from an invalid name (empty string).
			accountName = EmailValidator.isValid(accountName) ? accountName : "";
		}
		return accountName;
	}

	private static Account findGoogleAccount(AccountManager accountManager) {
		Account account = null;
		Account[] accountsByType = accountManager.getAccountsByType("com.google");
		if (accountsByType.length > 0) {
			// Only the first entry is used, in the order AccountManager returns them.
			account = accountsByType[0];
		}
		return account;
	}

}
