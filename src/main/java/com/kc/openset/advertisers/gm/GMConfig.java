/*
 * Registers the GroMore ad source with the shared advertiser configuration and forwards its
 * lifecycle calls to an initializer. init, getCurrentVersion, start and startTestTool each
 * delegate to the object BaseInit.getInstance returns for GMInitAdapter, so they all act on what
 * that lookup hands back. initialize records one init config bean describing the source.
 * addAdapter records one load config bean per supported ad format, nine in all, each pairing an
 * adapter type with the class that serves it.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class GMConfig extends BaseConfig {

    /**
     * FRONT and ADVERTISERS hold the same values GMBannerAdapter returns from getAdFront and
     * getAdvertisers, so changing one side alone makes them disagree.
     */
    public static final String FRONT = "GM";
    public static final String ADVERTISERS = "gromore";
    public static final String ADVERTISERS_NAME = "GroMore";
    // 最小适配的版本。
    private static final String MINI_SUPPORT_VERSION = "5.6.1.6";
    /**
     * Fully qualified name of the SDK entry class, passed as the check list in initialize; the
     * banner adapter imports this same class.
     */
    private static final String CHECK_PACKAGE = "com.bytedance.sdk.openadsdk.TTAdSdk";
    private static final String TAG = "GMConfig";

    /**
     * 初始化
     * @param appId 广告内部appID
     * @param appKey 广告内部appKey
     */
    @Override
    public void init(String appId, String appKey) {
        BaseInit.getInstance(GMInitAdapter.class).init(appId, appKey);
    }

    /**
     * 广告组件的版本号
     * @return 版本号
     */
    @Override
    public String getCurrentVersion() {
        return BaseInit.getInstance(GMInitAdapter.class).getCurrentVersion();
    }

    /**
     * 启动广告
     * @param appId 广告内部appID
     * @param appKey 广告内部appKey
     */
    @Override
    public void start(String appId, String appKey) {
        BaseInit.getInstance(GMInitAdapter.class).start(appId, appKey);
    }

    /**
     * 启动测试工具
     * @param activity 页面
     */
    @Override
    public void startTestTool(Activity activity) {
        BaseInit.getInstance(GMInitAdapter.class).startTestTool(activity);
    }

    /**
     * 初始化
     */
    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG,ADVERTISERS_NAME + "广告调用了配置");
        // The bean ties this config class to the source key and display name and carries the
        // minimum supported SDK version, the class name to check and the adapter version taken
        // from BuildConfig.
        AdvertisersConfigBridge.addOriginalInitConfigBeanList((new OriginalInitConfigBeanBridge.Builder())
                .setSdkConfigClass(GMConfig.class)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setMiniSupportVersion(MINI_SUPPORT_VERSION)
                .setCheckPackageList(CHECK_PACKAGE)
                .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
                .build());
    }

    /**
     * 添加广告适配器
     */
    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG,ADVERTISERS_NAME + "广告初始化适配器");
        // Each registration is keyed by an adapter type plus the same ADVERTISERS key; the banner
        // type maps to GMBannerAdapter.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GMBannerAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GMSplashAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GMInterstitialAdapter.class)
                .build());
        // The horizontal interstitial type reuses GMInterstitialAdapter, so one class serves both
        // interstitial types.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GMInterstitialAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_FULL_VIDEO)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GMFullAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GMRewardAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GMNativeAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_DRAW_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GMDrawNativeAdapter.class)
                .build());
        // Last of the nine registrations; a new ad format needs its own entry here naming its
        // adapter class.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(GMNativeViewAdapter.class)
                .build());
    }

}
