/*
 * Same cashier popup, but getPayState reports to an OpenSdkInterfaces caller kept in its own
 * field, leaving the parent's caller field unset.
 */
package com.pelsaro.pay.sdk.base.activity;

import android.app.Activity;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;

/**
 * OpenSdk的H5收銀台彈窗
 */
public class NewH5PopupWindow extends H5PopupWindow {
	private OpenSdkInterfaces mpsi;

	public NewH5PopupWindow(Activity activity, String payData, OpenSdkInterfaces mpsi) {
		super(activity, payData);
		this.mpsi = mpsi;
	}

	@Override
	public void getPayState(PayResult result) {
		mpsi.MPayInterfaces(result);
	}
}
