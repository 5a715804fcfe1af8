/*
 * Registers Sigmob with the shared advertiser framework. initialize adds one init descriptor
 * holding the adapter version, the names, the minimum supported SDK version, two SDK class names
 * and a pre-init flag. addAdapter adds one load descriptor per ad type, each mapping that type to
 * an adapter class. init, start and getCurrentVersion each delegate to the object that
 * BaseInit.getInstance returns for SGInitAdapter. The public constants here are the names and
 * flags that adapters such as SGBannerAdapter read.
 */
package com.kc.openset.advertisers.sg;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class SGConfig extends BaseConfig {
    private static final String TAG = "SMConfig";

    public static final String ADVERTISERS = "sigmob";
    public static final String FRONT = "SG";
    public static final String ADVERTISERS_NAME = "SigMob";
    /**
     * The lowest Sigmob SDK version this adapter declares support for, passed to the framework in
     * the init descriptor.
     */
    private static final String MINI_SUPPORT_SG_VERSION = "4.8.2";
    /**
     * Returned by the adapters' isInitBeforeLoad, so changing it affects every adapter that reads
     * it.
     */
    public static final boolean IS_INIT_BEFORE_LOAD = false;

    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "sigMob调用了配置");
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
                .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setSdkConfigClass(SGConfig.class)
                .setMiniSupportVersion(MINI_SUPPORT_SG_VERSION)
                .setCheckPackageList("com.sigmob.windad.WindAds", "com.czhj.sdk.common.ClientMetadata")
                .setPreInit(true)
                .build());
    }

    @Override
    public void init(String appId, String appKey) {
        // init and start both go through the object that BaseInit.getInstance returns for
        // SGInitAdapter.class, not through this config object.
        BaseInit.getInstance(SGInitAdapter.class).init(appId, appKey);
    }

    @Override
    public void start(String appId, String appKey) {
        BaseInit.getInstance(SGInitAdapter.class).start(appId, appKey);
    }

    @Override
    public String getCurrentVersion() {
        return BaseInit.getInstance(SGInitAdapter.class).getCurrentVersion();
    }

    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "sigMob初始化适配器");
        // 开屏广告
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(SGSplashAdapter.class)
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                .build());
        // 插屏广告(横竖屏共用一个适配器)
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(SGInterstitialAdapter.class)
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(SGInterstitialAdapter.class)
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                .build());
        // 激励广告
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(SGRewardAdapter.class)
                .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                .build());
        // 原生广告
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(SGNativeAdapter.class)
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                .build());
        // 原生广告
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(SGNativeViewAdapter.class)
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                .build());
        // 全屏广告
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(SGFullAdapter.class)
                .setAdapterType(AdapterType.ADAPTER_TYPE_FULL_VIDEO)
                .build());
        // 横幅广告
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(SGBannerAdapter.class)
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                .build());
    }
}
