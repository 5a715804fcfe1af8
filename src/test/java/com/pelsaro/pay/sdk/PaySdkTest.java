/*
 * Robolectric tests of the payment entry points OpenSdk.newPayAll and MacauPaySdk against a local
 * PayServer. Each test starts a payment with the recording Result callback, then plays the other
 * side: an installed wallet package, a cashier binder, the H5 cashier popup's WebView, or a WeChat
 * SDK message. It then waits through until for the single callback. setUp starts a fresh server
 * and activity. tearDown resets the static state a test may change: server, PayTask.paid,
 * environment type and MPay app id.
 */
package com.pelsaro.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.pelsaro.pay.sdk.base.ConstantBase;
import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.interfaces.MacauPaySdkInterfaces;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;
import com.pelsaro.pay.sdk.util.JsInterface;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bradalix.zhiying.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
// the WeChat SDK's classes carry no stack map frames; Robolectric's instrumenting writes them
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class PaySdkTest {
    private PayServer server;
    private Activity activity;
    private final Result cb = new Result();

    /** Records the one callback a payment ends in: "<callback> <resultStatus> <result>". */
    static class Result implements OpenSdkInterfaces, MacauPaySdkInterfaces {
        /**
         * volatile so that a write made on any thread is seen by the polling loop in result().
         * Tests reset it to null between payments so that the next wait needs a new callback.
         */
        volatile String got;
        public void OpenSDKInterfaces(PayResult r) { got = "open " + r.getResultStatus() + " " + r.getResult(); }
        public void AliPayInterfaces(PayResult r) { got = "ali " + r.getResultStatus() + " " + r.getResult(); }
        /**
         * APayInterfaces delegates to AliPayInterfaces, so both report with the "ali" prefix.
         */
        public void APayInterfaces(PayResult r) { AliPayInterfaces(r); }
        public void WeChatPayInterfaces(PayResult r) { got = "wechat " + r.getResultStatus() + " " + r.getResult(); }
        public void MPayInterfaces(PayResult r) { got = "mpay " + r.getResultStatus() + " " + r.getResult(); }
    }

    @Before
    public void setUp() throws Exception {
        server = new PayServer();
        // The SDK finds this test's server through the "pelsaro.pay.server" property;
        // setEnvironmentTypeChoosesTheServers checks the requests that reach it.
        System.setProperty("pelsaro.pay.server", server.base);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        PayTask.paid.clear();
        // Environment type and MPay app id are static, so they go back to UAT and 0 for the next
        // test.
        OpenSdk.setEnvironmentType(OpenSdk.Environment_UAT);
        OpenSdk.setMPayAppId(0);
    }

    @Test
    public void newPayAllOpensANewEnoughWalletByItsUrlSchemeAndTakesItsResultBroadcast() throws Exception {
        // Installs the UAT wallet package at version 86. With that version, the SDK opens it by
        // URL scheme instead of the binder used for version 85 below.
        installWallet("com.macaupass.rechargeEasy.uat", 86);
        OpenSdk.setMPayAppId(2);
        OpenSdk.newPayAll(activity, order("mpay", "M1"), cb);
        // The wallet is started asynchronously, so the test waits until a startActivityForResult
        // is recorded before inspecting it.
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent wallet = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("mpay://mpayclient/?startPay", wallet.getDataString());
        assertEquals("M1", new JSONObject(wallet.getStringExtra("payInfo")).getString("out_trade_no"));
        // The wallet's answer arrives as a broadcast. Its code and result must reach the callback
        // as "mpay 9000 paid".
        activity.sendBroadcast(new Intent("com.macaupass.rechargeEasy.pay.result").putExtra("code", "9000").putExtra("result", "paid"));
        assertEquals("mpay 9000 paid", result());
    }

    @Test
    public void newPayAllTakesAnOlderWalletsResultThroughItsCashierBinder() throws Exception {
        installWallet("com.macaupass.rechargeEasy", 85);
        // Binds the cashier service name of the older package to a local Binder. Only transaction
        // code 272 gets the JSON answer; any other code gets null.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.macaupass.rechargeEasy", "CashierPayService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // enforceInterface throws unless the caller wrote the "CashierPayService"
                        // descriptor, so a wrong interface token fails the test.
                        data.enforceInterface("CashierPayService");
                        reply.writeNoException();
                        reply.writeString(code == 272 ? "{\"resultStatus\":\"6001\",\"result\":\"cancelled\"}" : null);
                        return true;
                    }
                });
        OpenSdk.newPayAll(activity, order("mpay", "M2"), cb);
        // The result is awaited first, and the cashier intent is inspected only after the callback
        // has fired.
        assertEquals("mpay 6001 cancelled", result());
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.openapi.macaupay.cashier", cashier.getAction());
        assertEquals("M2", new JSONObject(cashier.getStringExtra("payInfo")).getString("out_trade_no"));
    }

    @Test
    public void newPayAllWithoutTheWalletPaysInTheH5CashierPopup() throws Exception {
        // With no wallet installed, the payment falls back to the H5 cashier shown in a
        // PopupWindow.
        OpenSdk.newPayAll(activity, order("mpay", "M3"), cb);
        until(() -> latestPopup() != null);
        PopupWindow popup = latestPopup();
        // The activity window is dimmed to 0.5 while the popup shows and must return to 1.0 once
        // the popup closes.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        // Marks M3 as paid on the server before the page runs, so the result check reports
        // success.
        server.paid.add("M3");
        playCashierPage(popup).closePay();
        assertEquals("mpay 9000 支付成功", result());
        assertFalse(popup.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void newPayAllPaysAlipayOrdersThroughPayTask() throws Exception {
        // Registering A1 in PayTask.paid makes the Alipay payment for that order succeed with
        // 9000.
        PayTask.paid.add("A1");
        OpenSdk.newPayAll(activity, order("alipay", "A1"), cb);
        assertEquals("ali 9000 支付成功", result());
    }

    @Test
    public void newPayAllPaysWeChatOrdersThroughTheWeChatSdkAndWXPayEntryActivity() throws Exception {
        OpenSdk.newPayAll(activity, order("wechat", "W1"), cb);
        weChatAnswers(0);
        // WeChat errCode 0 maps to 9000 with a null result. The order's appid "wxloop" must end up
        // in ConstantBase.WeChatAppId.
        assertEquals("wechat 9000 null", result());
        assertEquals("wxloop", ConstantBase.WeChatAppId);
    }

    @Test
    public void newPayAllEndsInTheGatewaysRefusalOrAnErrorCode() throws Exception {
        // An order with no out_trade_no gets 4004, an unknown channel gets 5001, and a stopped
        // server gets 6002, all through OpenSDKInterfaces.
        OpenSdk.newPayAll(activity, "{\"pay_channel_type\":\"mpay\",\"total_amount\":\"8.00\"}", cb);
        assertEquals("open 4004 無效的訂單", result());
        // Each reset lets result() wait for the next payment's callback instead of returning the
        // previous one.
        cb.got = null;
        OpenSdk.newPayAll(activity, order("unionpay", "U1"), cb);
        assertEquals("open 5001 付款方式錯誤", result());
        cb.got = null;
        server.stop();
        OpenSdk.newPayAll(activity, order("mpay", "M4"), cb);
        assertEquals("open 6002 網絡異常，請檢查網絡", result());
    }

    @Test
    public void macauPayWithoutTheWalletLeavesAnUnpaidBillUnpaidInTheH5Cashier() throws Exception {
        // M5 is never marked paid, so the cashier page's answer leaves the payment unknown (6004).
        MacauPaySdk.macauPay(activity, "{\"out_trade_no\":\"M5\",\"total_amount\":\"8.00\"}", cb);
        playCashierPage(latestPopup());
        assertEquals("mpay 6004 支付结果未知", result());
    }

    @Test
    public void macauWeChatPayUsesTheInitialisedAppIdAndEndsInTheWeChatResult() throws Exception {
        MacauPaySdk.initWeChatData("wxmacau");
        MacauPaySdk.weChatPay(activity, "{\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}", cb);
        // WeChat errCode -2 maps to 6001. The WeChat SDK log must show the app id given to
        // initWeChatData.
        weChatAnswers(-2);
        assertEquals("wechat 6001 null", result());
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.PaySdk.WXFactory").get(0).msg.contains("appId = wxmacau"));
    }

    @Test
    public void macauAliPayGetsTheOrderFromTheAslBillServer() throws Exception {
        // A2 is not in PayTask.paid, so the payment ends in 6001. An order with no out_trade_no
        // ends in 6004 with "4004" as its result.
        MacauPaySdk.aliPay(activity, "{\"out_trade_no\":\"A2\",\"total_amount\":\"8.00\"}", cb);
        assertEquals("ali 6001 用户中途取消", result());
        cb.got = null;
        MacauPaySdk.aliPay(activity, "{\"total_amount\":\"8.00\"}", cb);
        assertEquals("ali 6004 4004", result());
    }

    @Test
    public void setEnvironmentTypeChoosesTheServers() throws Exception {
        // OpenSdk is set to PRD and MacauPaySdk to SIT. Each call's result is awaited, so
        // server.paths holds one request per environment, in call order.
        OpenSdk.setEnvironmentType(OpenSdk.Environment_PRD);
        OpenSdk.newPayAll(activity, order("x", ""), cb);
        result();
        MacauPaySdk.setEnvironmentType(OpenSdk.Environment_SIT);
        cb.got = null;
        MacauPaySdk.aliPay(activity, "{}", cb);
        result();
        assertEquals(List.of("/openapi.walletgate.example/masl/umpg/gateway", "/203.0.113.10:40001/asl/bill/aliNoAccPay"), server.paths);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Plays the cashier page: loads what the popup loaded and hands the answer to payCallBack. */
    private static JsInterface playCashierPage(PopupWindow popup) throws Exception {
        // The popup's content is the cashier WebView, and its "mpay" JavaScript interface is the
        // JsInterface the page would call.
        WebView web = (WebView) popup.getContentView();
        JsInterface page = (JsInterface) shadowOf(web).getJavascriptInterface("mpay");
        // Fetches the URL the WebView last loaded from PayServer and passes the body to
        // payCallBack, the call the page's script would make.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page.payCallBack(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        return page;
    }

    /** Plays WeChat: once the SDK waits for the result, sends a PayResp to the app's WXPayEntryActivity. */
    private void weChatAnswers(int errCode) throws InterruptedException {
        // Waits until a receiver for Action_WechatPayResp is registered; a response sent before
        // then would have no receiver.
        until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ConstantBase.Action_WechatPayResp)).isEmpty());
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = ConstantBase.WeChatPayAuthenticationKey;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The wrapper reports the package "com.tencent.mm", so the message appears to come from
        // the WeChat app.
        MMessageActV2.send(new ContextWrapper(activity) { // WeChat's side
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send only records an activity start in the shadow. The started intent gets the WeChat
        // token extra and is then used to create WXPayEntryActivity, which handles the response.
        Intent fromWeChat = shadowOf(activity).getNextStartedActivity().putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).create();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper and sleeps 5 ms per round until the condition holds or 10000 ms
        // pass. A timeout throws nothing, so the following assertion fails instead.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private String result() throws InterruptedException {
        // If no callback arrives in time, this returns null and the caller's assertEquals fails on
        // it.
        until(() -> cb.got != null);
        return cb.got;
    }

    private static String order(String channel, String no) {
        // Every order is 8.00 with appid "wxloop". channel and no are inserted without JSON
        // escaping, and an empty no still yields an out_trade_no key.
        return "{\"pay_channel_type\":\"" + channel + "\",\"out_trade_no\":\"" + no + "\",\"total_amount\":\"8.00\",\"appid\":\"wxloop\"}";
    }

    private static void installWallet(String pkg, int versionCode) {
        // Only the package name and versionCode are set; the version decides which wallet path
        // newPayAll takes.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
