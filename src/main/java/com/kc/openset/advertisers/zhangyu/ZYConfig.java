/*
 * Registers the zhangyu advertiser with the framework. initialize adds one init config bean
 * carrying this class, the advertiser key, the display name, the minimum supported SDK version,
 * the package to check and the adapter version. addAdapter adds one load config bean per ad type,
 * each naming the adapter class that serves that type. init, start and getCurrentVersion each pass
 * ZyInitAdapter.class to BaseInit.getInstance and call the same-named method on the result.
 */
package com.kc.openset.advertisers.zhangyu;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

/**
 * 章鱼广告配置
 */
public class ZYConfig extends BaseConfig {
    /**
     * Advertiser key set on every bean here; AdvertiserFrontMapper maps this same key to OCTOPUS.
     */
    public final static String ADVERTISERS = "zhangyu";
    public final static String FRONT = "ZY";
    /**
     * Class name passed as the check package list in the init bean.
     */
    public final static String CHECK_PACKAGE = "com.octopus.ad.Octopus";
    public final static String ADVERTISERS_NAME = "章鱼";
    /**
     * Minimum supported SDK version, registered alongside the separate adapter version string
     * given in initialize.
     */
    private final static String MINI_SUPPORT_ZY_VERSION = "1.6.0.2";
    private static final String TAG = "ZYConfig";

    /**
     * 当前 SDK 版本
     *
     * @return 版本号
     */
    @Override
    public String getCurrentVersion() {
        // Reports the version from the ZyInitAdapter instance.
        return BaseInit.getInstance(ZyInitAdapter.class).getCurrentVersion();
    }

    @Override
    public void init(String appId, String appKey) {
        BaseInit.getInstance(ZyInitAdapter.class).init(appId, appKey);
    }

    /**
     * Adds seven beans, one per adapter type, backed by six adapter classes.
     */
    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "章鱼初始化适配器");
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(ZySplashAdapter.class).build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(ZyBannerAdapter.class).build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(ZyInterstitialAdapter.class).build());
        // Horizontal interstitials reuse ZyInterstitialAdapter, the same class as the plain
        // interstitial type.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(ZyInterstitialAdapter.class).build());

        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(ZyRewardAdapter.class).build());

        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(ZyNativeAdapter.class).build());

        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(ZyNativeViewAdapter.class).build());
    }

    /**
     * Registers this class as the zhangyu config class, together with its names, versions and
     * package check.
     */
    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "章鱼调用了配置");
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
                .setSdkConfigClass(ZYConfig.class)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setMiniSupportVersion(MINI_SUPPORT_ZY_VERSION)
                .setCheckPackageList(CHECK_PACKAGE)
                .setAdapterVersion("1.6.1.3.1").build());
    }

    /**
     * Forwards the app id and key to ZyInitAdapter's start, just as init forwards them to its
     * init.
     */
    @Override
    public void start(String appId, String appKey) {
        BaseInit.getInstance(ZyInitAdapter.class).start(appId, appKey);
    }
}
