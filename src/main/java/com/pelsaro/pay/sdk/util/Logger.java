/*
 * Writes debug messages under tag PaySdk, only in debug builds.
 */
package com.pelsaro.pay.sdk.util;

import android.util.Log;

import com.pelsaro.pay.sdk.BuildConfig;

public class Logger {
	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d("PaySdk", msg);
		}
	}
}
