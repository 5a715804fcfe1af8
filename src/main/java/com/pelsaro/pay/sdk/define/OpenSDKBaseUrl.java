/*
 * Gateway URLs per environment plus a default api name. MyHttpClient.setProduct chooses among the
 * SIT, UAT and PRD entries. All fields are non-final and can be reassigned.
 */
package com.pelsaro.pay.sdk.define;

public class OpenSDKBaseUrl {
    public static String OPEN_URL_SIT = "http://203.0.113.10:40052/masl/umpg/gateway/";
    public static String OPEN_URL_TEST = "http://203.0.113.10:4080/dev_masl/umpg/gateway/";
    public static String OPEN_URL_UAT = "https://uatopenapi.walletgate.example/masl/umpg/gateway";
    public static String OPEN_URL_PRD = "https://openapi.walletgate.example/masl/umpg/gateway";

    public static String aip_name = "mpay.trade.mobile.pay";
}
