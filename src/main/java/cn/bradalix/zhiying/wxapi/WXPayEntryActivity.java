/*
 * Runs when the WeChat SDK opens this activity. The SDK turns the launching intent into a
 * response, and the activity closes itself right away. A pay response is passed on as an
 * Action_WechatPayResp broadcast with its result code and message, but only when its extData
 * carries the Pay SDK's authentication key.
 */
package cn.bradalix.zhiying.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelsaro.pay.sdk.base.ConstantBase;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付結果回調：把Pay SDK發起的支付結果以廣播交給WeChatPayResultReceiver
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, ConstantBase.WeChatAppId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The type check comes first, so the cast to PayResp is reached only for pay responses;
        // any other response is dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX
                && ConstantBase.WeChatPayAuthenticationKey.equals(((PayResp) resp).extData)) {
            sendBroadcast(new Intent(ConstantBase.Action_WechatPayResp)
                    .putExtra("payResp_Result_Code", resp.errCode)
                    .putExtra("payResp_Result_errStr", resp.errStr));
        }
    }
}
