/*
 * Runs Tanx SDK initialization within the BaseInit lifecycle and formats Tanx bidding results as
 * JSON. init only marks the advertiser as started and initialized, without calling the SDK. start
 * reports starting, builds a TanxConfig from the app name, the credentials and the global
 * device-id, permission and debug settings, then calls TanxSdk.init. The SDK listener later
 * reports startSuccess or startFail, and every status call uses TXConfig.ADVERTISERS as its key.
 */
package com.kc.openset.advertisers.tanx;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.TanxSdkManager;
import com.kc.openset.ad.base.bridge.utils.AdapterBridge;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TXInitAdapter extends BaseInit {

    private static final String TAG = "TXInitAdapter";

    /**
     * Produces a JSON string with bidResult, winPrice and adPrice. On a JSONException the trace is
     * printed and whatever fields were already put are still returned.
     */
    public static String getBidExtraInfo(TanxBiddingInfo tanxBiddingInfo) {
        JSONObject bidJson = new JSONObject();
        try {
            bidJson.put("bidResult", tanxBiddingInfo.isBidResult());
            bidJson.put("winPrice", tanxBiddingInfo.getWinPrice());
            bidJson.put("adPrice", tanxBiddingInfo.getAdPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bidJson.toString();
    }

    @Override
    public String getCurrentVersion() {
        return TanxSdkManager.getInstance().getSDKVersion();
    }

    @Override
    public void init(String appId, String appKey) {
        // Both statuses are reported at once, so init always counts as successful; any real
        // failure can only surface from start.
        startInit(TXConfig.ADVERTISERS);
        initSuccess(TXConfig.ADVERTISERS);
    }

    @Override
    public void start(String appId, String appKey) {
        // Reported before the config is built, so status reads as starting until one of the
        // listener callbacks fires.
        starting(TXConfig.ADVERTISERS);
        TanxConfig tanxConfig = new TanxConfig.Builder()
                .appName(AdapterBridge.getAppName(ContextUtils.getContext()))
                .appId(appId)
                .appKey(appKey)
                .imei(GlobalConfigBridge.getIMEI())
                .oaid(GlobalConfigBridge.getOAID())
                .oaidSwitch(GlobalConfigBridge.canUseOaid())
                .imeiSwitch(GlobalConfigBridge.canUsePhoneState())
                .netDebug(GlobalConfigBridge.isDebug())
                .debug(GlobalConfigBridge.isDebug())
                .build();

        TanxSdk.init(ContextUtils.getApplication(), tanxConfig, new TanxInitListener() {
            @Override
            public void succ() {
                // Called from the SDK callback, which can come after start has returned.
                startSuccess(TXConfig.ADVERTISERS);
                LogUtilsBridge.d(TAG, "TanX初始化成功 " + getCurrentVersion());
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                startFail(TXConfig.ADVERTISERS);
                LogUtilsBridge.e(TAG, "TanX初始化失败 errorCode=" + errorCode + " errorMessage=" + errorMessage);
            }
        });
    }
}
