/*
 * Holds the SDK's shared settings. These are the MPay package the cashier service is bound in,
 * which is production by default and the test build after setMPayPackageName with any non-zero
 * type. They also include the WeChat app id and the extData key and broadcast action for WeChat
 * pay results.
 */
package com.pelsaro.pay.sdk.base;

/**
 * SDK常量
 */
public class ConstantBase {
	// 美付寶正式版、UAT版包名
	private static final String mpay_prd_packetname = "com.macaupass.rechargeEasy";
	private static final String mpay_uat_packetname = "com.macaupass.rechargeEasy.uat";
	private static String MPayPackageName = mpay_prd_packetname;

	public static String WeChatAppId;
	// 微信支付extData，WXPayEntryActivity以此認出SDK發起的支付
	public static String WeChatPayAuthenticationKey = "com.pelsaro.pay.sdk.wechat";
	// WXPayEntryActivity發出的微信支付結果廣播
	public static String Action_WechatPayResp = "com.pelsaro.pay.sdk.wechat.pay.resp";

	public static String getMPayPackageName() {
		return MPayPackageName;
	}

	/**
	 * @param type 0、正式版，其他、UAT版
	 */
	public static void setMPayPackageName(int type) {
		MPayPackageName = type == 0 ? mpay_prd_packetname : mpay_uat_packetname;
	}
}
