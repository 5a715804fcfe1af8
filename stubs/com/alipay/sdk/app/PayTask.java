// Stand-in for Alipay's Android SDK PayTask (com.alipay.sdk:alipaysdk-android): the SDK is not served here
// and paying needs the Alipay app and account. Billing: every order is unpaid (6001, as when the user leaves
// the cashier) unless a test's own call puts its out_trade_no in `paid`.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayTask {
    public static final Set<String> paid = ConcurrentHashMap.newKeySet();

    public PayTask(Activity activity) {
    }

    /** orderInfo: the signed order string "k=v&k=v..." the merchant's server made; blocks like the real call. */
    public String pay(String orderInfo, boolean showLoading) {
        String order = orderInfo == null ? null : Uri.parse("?" + orderInfo).getQueryParameter("out_trade_no");
        if (order == null || order.isEmpty()) {
            return "resultStatus={4000};memo={订单信息错误};result={}";
        }
        return paid.contains(order)
                ? "resultStatus={9000};memo={支付成功};result={" + orderInfo + "&success=\"true\"}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
