/*
 * One-shot broadcast receiver for the WeChat payment result. When the WeChat response action
 * arrives, it maps the integer result code onto a PayRespCode status, attaches the error text and
 * hands the PayResult to the listener interface it was built with. It then unregisters itself from
 * the Activity. Broadcasts with other actions are ignored and leave it registered. It must be
 * registered on the same Activity passed to the constructor, since that Activity is the one that
 * unregisters it.
 */
package com.pelsaro.pay.sdk.server;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsaro.pay.sdk.base.ConstantBase;
import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.interfaces.MacauPaySdkInterfaces;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;
import com.pelsaro.pay.sdk.interfaces.PayRespCode;
import com.pelsaro.pay.sdk.util.Logger;

public class WeChatPayResultReceiver extends BroadcastReceiver {
    private WeChatPayResultReceiver mReceiver;
    private MacauPaySdkInterfaces mPsi;
    private OpenSdkInterfaces openSdkInterfaces;
    private Activity mContext;
    /**
     * Default used when the broadcast has no result-code extra. It lies outside the codes the
     * switch maps to a status.
     */
    private static final int error_Resp_Code = -99;

    public WeChatPayResultReceiver(Activity mContext, MacauPaySdkInterfaces psi) {
        this.mPsi = psi;
        this.mContext = mContext;
        mReceiver = this;
    }

    public WeChatPayResultReceiver(Activity mContext, OpenSdkInterfaces openSdkInterfaces) {
        this.openSdkInterfaces = openSdkInterfaces;
        this.mContext = mContext;
        mReceiver = this;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d("action===" + ConstantBase.Action_WechatPayResp);
        if (action.equals(ConstantBase.Action_WechatPayResp)) {
            int extric_code = intent.getIntExtra("payResp_Result_Code", error_Resp_Code);
            String extric = intent.getStringExtra("payResp_Result_errStr");
            PayResult result = new PayResult();
            result.setResult(extric);
            // WeChat result codes: 0 success, -1 error, -2 cancelled by user
            switch (extric_code) {
                // A missing code, and any code other than 0, -1 or -2, leaves resultStatus unset,
                // so the listener gets only the error text.
                case error_Resp_Code:
                    break;
                case 0:
                    result.setResultStatus(PayRespCode.PaySucceed);
                    break;
                case -2:
                    result.setResultStatus(PayRespCode.PayCancel);
                    break;
                case -1:
                    result.setResultStatus(PayRespCode.PayWeChatFailed);
                    break;
            }

            // Each constructor sets only one of the two listeners, so at most one branch runs. If
            // neither listener is set, the result is dropped.
            if (mPsi != null) {
                mPsi.WeChatPayInterfaces(result);
            } else if (openSdkInterfaces != null) {
                openSdkInterfaces.WeChatPayInterfaces(result);
            }
            // Unregistering after the callback means each registration delivers a single result,
            // and a later broadcast needs a new registration.
            mContext.unregisterReceiver(mReceiver);
        }
    }

}
