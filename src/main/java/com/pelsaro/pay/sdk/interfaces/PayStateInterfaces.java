/*
 * Receives the PayResult the H5 cashier page returns.
 */
package com.pelsaro.pay.sdk.interfaces;

import com.pelsaro.pay.sdk.base.PayResult;

/**
 * H5支付結果
 */
public interface PayStateInterfaces {
	void getPayState(PayResult result);
}
