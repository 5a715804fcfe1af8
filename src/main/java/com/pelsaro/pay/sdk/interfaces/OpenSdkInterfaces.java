package com.pelsaro.pay.sdk.interfaces;

import com.pelsaro.pay.sdk.base.PayResult;

/**
 * opensdk接口
 */

public interface OpenSdkInterfaces {
    /**
     * 支付接口返回结果
     * @param result
     */
    void OpenSDKInterfaces(PayResult result);

    /**
     * 支付宝返回结果
     * @param result
     */
    void AliPayInterfaces(PayResult result);

    /**
     * 微信支付返回结果
     * @param result
     */
    void WeChatPayInterfaces(PayResult result);

    /**
     * MPay返回结果
     * @param result
     */
    void MPayInterfaces(PayResult result);
}
