/*
 * Static helpers that store and read the member's identity (client key, member id and user name)
 * in SharedPreferences. Setters return the commit result, and getters return null or -1 when the
 * key is absent; user name has a setter but no getter here.
 */
package com.garberia.util.helper;

import android.content.Context;

/**
 * All values live in the private "garberia" preferences file, shared with AppSettings. commit()
 * writes synchronously and returns whether the write succeeded.
 */
public class AppPrefs {

	public static String getClientKey(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getString("clientKey", null);
	}

	public static boolean setClientKey(Context context, String key) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.edit().putString("clientKey", key).commit();
	}

	public static boolean setMemberId(Context context, int memberId) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.edit().putInt("memberId", memberId).commit();
	}

	public static boolean setUserName(Context context, String userName) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.edit().putString("userName", userName).commit();
	}

	/**
	 * -1 also serves as the no-member value that Config.cleanData sets.
	 */
	public static int getMemberId(Context context) {
		return context.getSharedPreferences("garberia", Context.MODE_PRIVATE)
				.getInt("memberId", -1);
	}

   
}
