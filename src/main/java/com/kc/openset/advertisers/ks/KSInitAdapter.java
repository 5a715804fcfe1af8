/*
 * Starts the Kuaishou ad SDK and builds the loss reason and JSON payloads its adapters send in bid
 * reports. init configures the SDK with the app id, a KsController and a start callback, and
 * reports init success right away. start only marks the network as starting and calls
 * KsAdSDK.start. The start outcome then reaches BaseInit later, through the callback set in init,
 * as startSuccess or startFail. So init must run before start for that outcome to be reported.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快手 sdk 初始化
 */
public class KSInitAdapter extends BaseInit {
    private static final String TAG = "KSInitAdapter";

    /**
     * 竞败原因：竞胜方价格与广告商（1 快手，2 其他ADN）
     */
    public static AdExposureFailedReason getBiddingFailReason(WinAdData winAdData) {
        // For example, a win by another network at 500 gives winEcpm 500, adnType 2 and that
        // network's key as adnName; a win under this network's own key gives adnType 1.
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = winAdData.getPrice();
        reason.adnType = KSConfig.ADVERTISERS.equals(winAdData.getAdvertisers()) ? 1 : 2;
        reason.adnName = winAdData.getAdvertisers();
        return reason;
    }

    public static String getBidFailExtraInfo(AdExposureFailedReason reason, int lossReason) {
        // Copies winEcpm, adnType and adnName from the reason and adds lossReason; a null adnName
        // leaves that key out.
        JSONObject bidJson = new JSONObject();
        try {
            bidJson.put("winEcpm", reason.winEcpm);
            bidJson.put("adnType", reason.adnType);
            bidJson.put("adnName", reason.adnName);
            bidJson.put("lossReason", lossReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bidJson.toString();
    }

    public static String getBidSuccessExtraInfo(int price, int secondPrice) {
        JSONObject bidJson = new JSONObject();
        try {
            bidJson.put("ecpm", price);
            bidJson.put("secondPrice", secondPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bidJson.toString();
    }

    @Override
    public void init(String appId, String appKey) {
        startInit(KSConfig.ADVERTISERS);
        KsAdSDK.init(ContextUtils.getContext(), new SdkConfig.Builder()
                .appId(appId)
                .customController(new KsController())
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtilsBridge.d(TAG, "快手初始化成功 " + getCurrentVersion());
                        startSuccess(KSConfig.ADVERTISERS);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtilsBridge.e(TAG, "快手初始化失败 code=" + code + " message=" + msg);
                        startFail(KSConfig.ADVERTISERS);
                    }
                })
                .build());
        // Reported as soon as the config is handed to the SDK, without waiting for the start
        // callback.
        initSuccess(KSConfig.ADVERTISERS);
    }

    @Override
    public void start(String appId, String appKey) {
        starting(KSConfig.ADVERTISERS);
        KsAdSDK.start();
    }

    @Override
    public String getCurrentVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public void startTestTool(Activity activity) {
        // Looks up the class first, so if the SDK's developer tools are not packaged, the
        // ClassNotFoundException is caught and logged and KSToolsManager, which refers to
        // ToolsActivity directly, is never called.
        if (GlobalConfigBridge.isSafe(activity)) {
            try {
                Class.forName("com.kwad.devTools.ToolsActivity");
                KSToolsManager.startTestTool(activity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
