/*
 * Status strings stored in PayResult.resultStatus. The WeChat receiver and the JavaScript bridge
 * map their own result codes onto these values, and BindRunnable's error JSON carries the
 * PayAbnormal value.
 */
package com.pelsaro.pay.sdk.interfaces;

public interface PayRespCode {
    // 支付成功
    public static final String PaySucceed = "9000";
    // 支付失败
    public static final String PayFailed = "4000";
    // 支付取消
    public static final String PayCancel = "6001";
    // 网络异常
    public static final String NetworkError = "6002";
    // 支付宝等待
    public static final String PayAliWaiting = "8000";
    // 处理异常
    public static final String PayAbnormal = "5000";
    // 处理结果未知
    public static final String PayResultUnKnow = "6004";
    // 订单签名错误
    public static final String PaySignFailed = "1000";
    // 微信支付失败
    public static final String PayWeChatFailed = "6005";
    // 支付手续费>订单金额
    public static final String HandlingFeeOverOrderAmount = "0001";
    public static final String CODE_5001 = "5001";
    // 无效的订单
    public static final String InvalidOrder = "4004";
    // 无效的订单金额
    public static final String InvalidOrderAmount = "4044";
}
