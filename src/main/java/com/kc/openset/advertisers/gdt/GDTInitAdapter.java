/*
 * Prepares the ad SDK in two steps and builds the bid-report maps that both adapters in this
 * package use. init registers the app id without starting the SDK and reports success at once.
 * start then starts the SDK and reports success or failure later, from the SDK's callback. The
 * static helpers turn prices and winner data into the key/value maps the SDK expects, and
 * getBidSendInfo turns such a map into the JSON string that is passed to the bridge.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 广点通 sdk 初始化
 */
public class GDTInitAdapter extends BaseInit {
    private static final String TAG = "GDTInitAdapter";

    /**
     * 竞胜上报信息：竞胜价格与二价（最高竞败价格）
     */
    public static HashMap<String, Object> getBidSuccessExtraInfo(int price) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("expectCostPrice", price);
        // The second price comes from BaseConfig. Whatever it returns is reported as the highest
        // losing price, next to the full winning price.
        map.put("highestLossPrice", BaseConfig.getSecondPrice(price));
        return map;
    }

    /**
     * 竞败上报信息：竞胜方价格、竞败原因（1 价格低于竞胜方，2 广告加载未结束）、竞胜方（1 广点通，2 其他渠道）
     */
    public static Map<String, Object> getBidFailExtraInfo(boolean isLoadFail, WinAdData winAdData) {
        Map<String, Object> map = new HashMap<>();
        map.put("winPrice", winAdData.getPrice());
        map.put("lossReason", isLoadFail ? 2 : 1);
        // Example: a winner whose getAdvertisers() equals GDTConfig.ADVERTISERS gives "1". Any
        // other value, including null, gives "2", because equals is called on the constant.
        map.put("adnId", GDTConfig.ADVERTISERS.equals(winAdData.getAdvertisers()) ? "1" : "2");
        return map;
    }

    /**
     * 上报给openSet的竞价信息
     */
    public static String getBidSendInfo(Map<String, Object> map) {
        // Example: a loss map with winPrice 300, lossReason 1 and adnId "2" becomes a JSON object
        // with those three keys. HashMap gives no fixed key order.
        return new JSONObject(map).toString();
    }

    @Override
    public String getCurrentVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public void init(String appId, String appKey) {
        startInit(GDTConfig.ADVERTISERS);
        GDTAdSdk.initWithoutStart(ContextUtils.getContext(), appId);
        // Init success is reported as soon as initWithoutStart returns, before start has run, so
        // it does not mean the SDK has started.
        initSuccess(GDTConfig.ADVERTISERS);
    }

    @Override
    public void start(String appId, String appKey) {
        starting(GDTConfig.ADVERTISERS);
        // startSuccess and startFail are called only from this listener, so the outcome of the
        // start is not yet known when start returns.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                LogUtilsBridge.d(TAG, "广点通初始化成功 " + getCurrentVersion());
                startSuccess(GDTConfig.ADVERTISERS);
            }

            @Override
            public void onStartFailed(Exception e) {
                LogUtilsBridge.e(TAG, "广点通初始化失败 " + e);
                startFail(GDTConfig.ADVERTISERS);
            }
        });
    }

    /**
     * 广点通没有接入测试工具
     */
    @Override
    public void startTestTool(Activity activity) {
        LogUtilsBridge.writeD(TAG, "广点通无测试工具");
    }
}
