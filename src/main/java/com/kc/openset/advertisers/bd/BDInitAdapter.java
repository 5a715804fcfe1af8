/*
 * Tracks Baidu start-up state and supplies helpers its adapters use for bid reports. init and
 * start never call into the SDK. Each one only reports its begin and success states to BaseInit
 * and stores the app id in the static bdAppKey, which ad requests read through getBdAppKey.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.AdSettings;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 百度 sdk 初始化，广告请求时带上 appSid
 */
public class BDInitAdapter extends BaseInit {
    private static final String TAG = "BDInitAdapter";
    private static String bdAppKey;

    public static String getBdAppKey() {
        return bdAppKey;
    }

    /**
     * 百度竞价上报的 adn：1 穿山甲，2 广点通，3 快手，9 其他
     */
    public static int getADNID(String advertisers) {
        // Maps a network key to the id that Baidu bid reports use. For example, "kuaishou" gives
        // 3, while "baidu" or null gives 9; calling equals on the literal keeps null from
        // throwing.
        if ("gromore".equals(advertisers)) {
            return 1;
        } else if ("guangdiantong".equals(advertisers)) {
            return 2;
        } else if ("kuaishou".equals(advertisers)) {
            return 3;
        }
        return 9;
    }

    public static String getBidExtraInfo(LinkedHashMap<String, Object> bidInfo) {
        return new JSONObject(bidInfo).toString();
    }

    public static boolean isTimeout(String error) {
        // Matches the Chinese word or a case-insensitive English one, so "Read TimeOut" is true;
        // null is false.
        return error != null && (error.contains("超时") || error.toLowerCase().contains("timeout"));
    }

    @Override
    public String getCurrentVersion() {
        return AdSettings.getSDKVersion();
    }

    @Override
    public void init(String appId, String appKey) {
        startInit(BDConfig.ADVERTISERS);
        bdAppKey = appId;
        initSuccess(BDConfig.ADVERTISERS);
    }

    @Override
    public void start(String appId, String appKey) {
        starting(BDConfig.ADVERTISERS);
        bdAppKey = appId;
        startSuccess(BDConfig.ADVERTISERS);
        LogUtilsBridge.d(TAG, "百度初始化成功 " + getCurrentVersion());
    }

    @Override
    public void startTestTool(Activity activity) {
        if (GlobalConfigBridge.isSafe(activity)) {
            try {
                Class.forName("com.baidu.mobads.tools.ToolsActivity");
                BDToolsManager.startTestTool(activity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
