/*
 * Static HTTP helper built on one shared OkHttp client. setProduct picks the server URLs for an
 * environment, and post and postOpen send JSON asynchronously to the ASL URL or the open gateway
 * URL. toRequest builds a key=value string that is Base64-encoded and then URL-encoded, and
 * getServerUserUrl returns the bill-creation URL. The URLs are static state shared by all calls
 * and start at the UAT values, so setProduct has to run before requests are sent. Every outgoing
 * URL passes through local, which can redirect it to a server named by a system property.
 */
package com.pelsaro.pay.sdk.util;

import com.pelsaro.pay.sdk.define.MPaySDKBaseUrl;
import com.pelsaro.pay.sdk.define.OpenSDKBaseUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MyHttpClient {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType JSON2 = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private static OkHttpClient mOkHttpClient;

    /**
     * In seconds, and applied only to connecting, so read and write timeouts stay at OkHttp's
     * defaults.
     */
    private static final int DelayTime = 35;

    //*********ASL地址*********//
    private static String ASLServerUrl = "https://uatpay.walletco.example/asl/bill/aliNoAccPay";
    private static String serverUserUrl = "https://uatpay.walletco.example/payment/";
    private static String openUrl = OpenSDKBaseUrl.OPEN_URL_UAT;

    /**
     * 根据传入的环境设置服务器地址
     *
     * @param environment 0、PRD，1、SIT，2、UAT
     */
    public static void setProduct(int environment) {
        // Any value other than 0, 1 or 2 changes nothing and keeps the last selection (UAT at
        // start). OPEN_URL_TEST cannot be selected here.
        if (environment == 0) {
            serverUserUrl = "https://pay.walletco.example/payment/";
            ASLServerUrl = "https://pay.walletco.example/asl/bill/aliNoAccPay";
            openUrl = OpenSDKBaseUrl.OPEN_URL_PRD;
        } else if (environment == 1) {
            serverUserUrl = "http://203.0.113.10:40001/payment/";
            ASLServerUrl = "http://203.0.113.10:40001/asl/bill/aliNoAccPay";
            openUrl = OpenSDKBaseUrl.OPEN_URL_SIT;
        } else if (environment == 2) {
            serverUserUrl = "https://uatpay.walletco.example/payment/";
            ASLServerUrl = "https://uatpay.walletco.example/asl/bill/aliNoAccPay";
            openUrl = OpenSDKBaseUrl.OPEN_URL_UAT;
        }
    }

    static {
        // Built once when the class loads, so all requests share one client and its connection
        // pool.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(DelayTime, TimeUnit.SECONDS);
        mOkHttpClient = okHttpClientBuilder.build();
    }

    /**
     * 根据Map组装请求
     *
     * @return 返回请求
     */
    public static String toRequest(HashMap<String, String> dataMap) {
        String req = toUrl(dataMap);
        req = Base64Util.encode(req.toString().getBytes());

        try {
            // Removes any CR or LF from the encoder output. URLEncoder then turns the Base64
            // characters +, / and = into %2B, %2F and %3D.
            req = filter(req);
            req = URLEncoder.encode(req, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return req;
    }

    // Strips carriage returns and line feeds
    private static String filter(String str) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\r' :
                    break;
                case '\n' :
                    break;
                default :
                    sb.append(str.subSequence(i, i + 1));
                    break;
            }
        }
        // Base64 output is ASCII, so this round trip through bytes leaves the text unchanged under
        // any ASCII-compatible default charset.
        return new String(sb.toString().getBytes(), "UTF-8");
    }

    public static String toUrl(HashMap<String, String> dataMap) {
        // A null map throws NullPointerException, and an empty map gives an empty string.
        if (dataMap.isEmpty()) return "";
        String value = null;
        String key = null;
        StringBuilder url = new StringBuilder();
        Set<Map.Entry<String, String>> params = dataMap.entrySet();
        Iterator<Map.Entry<String, String>> it = params.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> param = it.next();
            key = param.getKey();
            value = param.getValue();
            // Pairs follow HashMap iteration order, not insertion order. They are appended
            // unescaped, so a null value appears as the text null.
            url.append('&').append(key).append('=').append(value);
        }

        // Drops the leading & added before the first pair. For example, {a=1, b=2} builds &a=1&b=2
        // and returns a=1&b=2, though the order may differ.
        return url.toString().replaceFirst("&", "");
    }

    public static void post(String jsonStr, Callback callback) throws Exception {
        RequestBody sendbody = RequestBody.create(JSON, jsonStr);
        Request request = new Request.Builder()
                .url(local(ASLServerUrl))
                .post(sendbody)
                .removeHeader("User-Agent")// 抹去默认的user-agent
                .addHeader("User-Agent", "macaupay")
                .addHeader("Content-Type", "application/json")
                .addHeader("accept", "*/*")
                .addHeader("connection", "Keep-Alive")
                .build();
        // enqueue returns at once. The callback runs on an OkHttp worker thread, so UI work has to
        // be posted back to the main thread.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    public static void postOpen(String jsonStr, Callback callback) {
        // Same request as post, but aimed at the open gateway URL chosen by setProduct, and
        // without a checked exception.
        RequestBody sendbody = RequestBody.create(JSON, jsonStr);
        Request request = new Request.Builder()
                .url(local(openUrl))
                .post(sendbody)
                .removeHeader("User-Agent")// 抹去默认的user-agent
                .addHeader("User-Agent", "macaupay")
                .addHeader("Content-Type", "application/json")
                .addHeader("accept", "*/*")
                .addHeader("connection", "Keep-Alive")
                .build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }


    // 系統屬性pelsaro.pay.server（如 http://127.0.0.1:8080）把服務器地址指向本機：<server>/<原主機>/<原路徑>
    private static String local(String url) {
        String server = System.getProperty("pelsaro.pay.server");
        return server == null ? url : server + url.substring(url.indexOf("://") + 2);
    }

    public static String getServerUserUrl() {
        // The environment's payment base ends in a slash, so BILL_CREATE is appended directly, and
        // the joined URL then goes through local.
        return local(serverUserUrl + MPaySDKBaseUrl.BILL_CREATE);
    }

}
