/*
 * Initialises and starts the mediated ad SDK and reports each stage to BaseInit under
 * GMConfig.ADVERTISERS. init passes the config from getTTAdConfig and reports success as soon as
 * TTAdSdk.init returns. start reports success or failure later, from the SDK callback. The test
 * tool is launched only on request, and only when the global check and the class lookup both pass.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;

/**
 * 穿山甲 sdk 初始化
 */
public class GMInitAdapter extends BaseInit {
    private static final String TAG = "GMInitAdapter";

    @Override
    public void init(String appId, String appKey) {
        startInit(GMConfig.ADVERTISERS);
        TTAdSdk.init(ContextUtils.getContext(), getTTAdConfig(appId));
        // Success is reported as soon as TTAdSdk.init returns, before start is called.
        initSuccess(GMConfig.ADVERTISERS);
    }

    @Override
    public void start(String appId, String appKey) {
        starting(GMConfig.ADVERTISERS);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                LogUtilsBridge.d(TAG, "GroMore初始化成功 " + getCurrentVersion());
                startSuccess(GMConfig.ADVERTISERS);
            }

            @Override
            public void fail(int code, String msg) {
                LogUtilsBridge.e(TAG, "GM初始化失败 code=" + code + "-message=" + msg);
                // The failure code and message are only logged; BaseInit receives just the
                // advertiser key.
                startFail(GMConfig.ADVERTISERS);
            }
        });
    }

    @Override
    public String getCurrentVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public void startTestTool(Activity activity) {
        // The tool is launched only when isSafe passes and the test-tool class is on the
        // classpath. If the class is absent, the lookup throws, the trace is printed and nothing
        // starts.
        if (GlobalConfigBridge.isSafe(activity)) {
            try {
                Class.forName("com.bytedance.mtesttools.api.TTMediationTestTool");
                GMToolsManager.startTestTool(activity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    protected static TTAdConfig getTTAdConfig(String appId) {
        // Each call builds a fresh GMController, whose answers come from GlobalConfigBridge, and
        // the debug setting follows the global debug flag.
        return new TTAdConfig.Builder()
                .appId(appId) //应用 id
                .debug(GlobalConfigBridge.isDebug())
                .allowShowNotify(true) //是否弹出下载进度条
                .useMediation(true) //是否使用聚合
                .supportMultiProcess(true) //是否支持多进程
                .customController(new GMController()) //自定义权限控制器
                .build();
    }
}
