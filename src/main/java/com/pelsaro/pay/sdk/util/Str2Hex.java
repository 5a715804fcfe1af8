/*
 * Helpers for the MPay cashier: result texts, install checks and service binding. getVersion
 * returns the versionCode, or -1 when the package is absent, so isAppInstalled means a version of
 * zero or more. bindService targets the cashier action inside whichever MPay package ConstantBase
 * currently names, so setMPayPackageName must run before binding in order to reach the test build.
 */
package com.pelsaro.pay.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import com.pelsaro.pay.sdk.base.ConstantBase;

public class Str2Hex {
	public static String pay_success = "支付成功";
	public static String paystatus_unknown = "支付结果未知";

	// 美付寶收銀服務，binder描述為CashierPayService
	private static final String cashier_service = "android.openapi.macaupay.CashierPayService";

	public static boolean isAppInstalled(Context context, String packageName) {
		return getVersion(context, packageName) >= 0;
	}

	/**
	 * @return 已安裝應用的versionCode，未安裝為-1
	 */
	public static int getVersion(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * 綁定美付寶收銀服務
	 */
	public static boolean bindService(Context context, ServiceConnection conn) {
		Intent intent = new Intent(cashier_service);
		intent.setPackage(ConstantBase.getMPayPackageName());
		return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
}
