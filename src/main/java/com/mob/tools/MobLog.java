/*
 * Singleton that logs a throwable under tag MobLog at debug or warning level, with its string form
 * as the message and its stack trace attached.
 */
package com.mob.tools;

import android.util.Log;

/** Log of the Mob tools. */
public class MobLog {
	private static final String TAG = "MobLog";
	private static final MobLog instance = new MobLog();

	public static MobLog getInstance() {
		return instance;
	}

	public void d(Throwable t) {
		Log.d(TAG, String.valueOf(t), t);
	}

	public void w(Throwable t) {
		Log.w(TAG, String.valueOf(t), t);
	}
}
