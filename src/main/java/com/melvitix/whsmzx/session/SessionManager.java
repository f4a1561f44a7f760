/*
 * Keeps login state in static fields. login stores the cache and sets the flag, getCache returns
 * null while logged out, and logout clears the stored cards and account before dropping the cache.
 */
package com.melvitix.whsmzx.session;

import android.content.Context;

public class SessionManager {

	private static SessionManager instance;
	private static BindInfoCache cache;
	public static boolean loggedIn;

	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public static void login(BindInfoCache userCache) {
		cache = userCache;
		loggedIn = true;
	}

	public static BindInfoCache getCache() {
		return loggedIn ? cache : null;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void logout(Context context) {
		if (cache != null) {
			cache.clearBindCards(context);
			cache.clearAccount(context);
		}
		cache = null;
		loggedIn = false;
	}
}
