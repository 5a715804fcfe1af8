/*
 * Deprecated holder of per-environment endpoint constants for SIT, UAT and PRD: payment base URLs,
 * the ASL bill endpoint, and test order-creation endpoints for mpay, Alipay and WeChat. Among the
 * classes here, only MyHttpClient refers to this class, and only to BILL_CREATE. MyHttpClient
 * writes its payment and ASL URLs out separately, so changing one of the URL constants here does
 * not change where it sends requests.
 */
package com.pelsaro.pay.sdk.define;

@Deprecated
public class MPaySDKBaseUrl {
	//*********sit地址*********//
	public static final String payment_SIT = "http://203.0.113.10:40001/payment/";	//sit域名地址
	public static final String asl_SIT = "http://203.0.113.10:40001/asl/bill/aliNoAccPay";	//sit域名地址


	public static final String create_test_mpay_order_url_sit = "http://203.0.113.10:40001/wallet_sdk3/MerchantmerchantPayApp";	//测试创建订单url
	public static final String create_test_alipay_order_url_sit = "http://203.0.113.10:40001/wallet_sdk3/MerchantNoAccPay";	//测试创建订单url
	public static final String careat_test_wechatpay_url_sit = "https://sitopenapi.walletgate.example/mpay_demo";	//测试创建订单url

	
	//*********uat地址*********//
	public static final String payment_UAT = "https://uatpay.walletco.example/payment/";	//uat域名地址
	public static final String asl_UAT = "https://uatpay.walletco.example/asl/bill/aliNoAccPay";	//uat域名地址
	public static final String create_test_mpay_order_url_uat = "http://203.0.113.20/wallet_sdk3/MerchantmerchantPayApp";	//测试创建订单url
	public static final String create_test_alipay_order_url_uat = "http://203.0.113.20/wallet_sdk3/MerchantNoAccPay";	//测试创建订单url
	public static final String careat_test_wechatpay_url_uat = "https://uatopenapi.walletgate.example/mpay_demo";	//测试创建订单url
	
	
	//*********prd地址*********//
	public static final String payment_PRD = "https://pay.walletco.example/payment/";	//客户域名地址
	public static final String asl_PRD = "https://pay.walletco.example/asl/bill/aliNoAccPay";	//客户域名地址
	public static final String careat_test_wechatpay_url_prd = "https://uatopenapi.walletgate.example/mpay_demo";

	/**
	 * Not final, so reassigning it changes the path that MyHttpClient.getServerUserUrl appends to
	 * the payment base URL.
	 */
	public static String BILL_CREATE = "billCreate.do";
	
	
	
}
