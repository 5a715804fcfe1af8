package com.pelsaro.pay.sdk.interfaces;

import com.pelsaro.pay.sdk.base.PayResult;

/**
 * 美付寶SDK接口
 */
public interface MacauPaySdkInterfaces {
	/**
	 * MPay返回结果
	 */
	void MPayInterfaces(PayResult result);

	/**
	 * 支付宝返回结果
	 */
	void APayInterfaces(PayResult result);

	/**
	 * 微信支付返回结果
	 */
	void WeChatPayInterfaces(PayResult result);
}
