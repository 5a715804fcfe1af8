/*
 * Registers the ad SDK with the mediation layer. initialize records its identity, minimum
 * supported version, adapter version, and a class name used to detect whether the SDK is included.
 * addAdapter maps each ad format to the adapter class that serves it. Version lookup, init and
 * start all delegate to the instance that BaseInit.getInstance returns for HLInItAdapter. Both
 * interstitial formats reuse HLInterstitialAdapter, while every other format has its own class.
 */
package com.kc.openset.advertisers.hl;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

/**
 * 描述：海量sdk
 */
public class HLConfig extends BaseConfig {
    private static final String TAG = "HLConfig";

    //广告商标识,全局唯一
    public static final String ADVERTISERS = "hailiang";

    //广告商名字
    public static final String ADVERTISERS_NAME = "海量";

    //广告商标识对应的前缀字符串
    public static final String FRONT = "HL";

    //最低支持的版本
    private static final String MINI_SUPPORT_HL_VERSION = "3.465.10.431";

    /**
     * The version comes from the initializer instance, not from a constant in this class.
     */
    @Override
    public String getCurrentVersion() {
        return BaseInit.getInstance(HLInItAdapter.class).getCurrentVersion();
    }

    /**
     * Forwards the pool ID and app key unchanged to the initializer; start below does the same
     * with its arguments.
     */
    @Override
    public void init(String poolID, String appkey) {
        BaseInit.getInstance(HLInItAdapter.class).init(poolID, appkey);
    }

    @Override
    public void start(String poolID, String appkey) {
        BaseInit.getInstance(HLInItAdapter.class).start(poolID, appkey);
    }

    /**
     * The adapter version comes from BuildConfig, so it follows the build, while the minimum SDK
     * version is fixed in this class.
     */
    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "海量调用了配置");
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
                .setSdkConfigClass(HLConfig.class)
                //广告商标识
                .setAdvertisers(ADVERTISERS)
                //广告商名字
                .setAdvertisersName(ADVERTISERS_NAME)
                //最低支持版本
                .setMiniSupportVersion(MINI_SUPPORT_HL_VERSION)
                //广告商的版本号
                .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
                //广告商需要的包名，用来检测广告商的sdk是否导入和包类是否存在
                .setCheckPackageList("com.hailiang.advlib.api.AiClkAdManager")
                .build());
    }

    /**
     * Adds seven entries, one per format, all under the same advertiser key. The entries differ
     * only in the adapter type and the adapter class.
     */
    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "海量初始化适配器");
        //开屏
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                //广告类型 开屏.
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                //广告商标识
                .setAdvertisers(ADVERTISERS)
                //广告商适配类
                .setSdkAdapterClass(HLSplashAdapter.class)
                .build());

        //插屏
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                //广告类型 插屏
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                //广告商标识
                .setAdvertisers(ADVERTISERS)
                //广告商适配类
                .setSdkAdapterClass(HLInterstitialAdapter.class)
                .build());
        //横板插屏
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                //广告类型 横板插屏
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                //广告商标识
                .setAdvertisers(ADVERTISERS)
                //广告商适配类
                .setSdkAdapterClass(HLInterstitialAdapter.class)
                .build());

        //激励
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                //广告类型 激励
                .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                //广告商标识
                .setAdvertisers(ADVERTISERS)
                //广告商适配类
                .setSdkAdapterClass(HLRewardAdapter.class)
                .build());
        //自渲染
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                //广告类型 自渲染
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                //广告商标识
                .setAdvertisers(ADVERTISERS)
                //广告商适配类
                .setSdkAdapterClass(HLNativeAdapter.class)
                .build());

        //模板
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                //广告类型 模板
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                //广告商标识
                .setAdvertisers(ADVERTISERS)
                //广告商适配类
                .setSdkAdapterClass(HLNativeViewAdapter.class)
                .build());

        //横幅
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                //广告类型 横幅
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                //广告商标识
                .setAdvertisers(ADVERTISERS)
                //广告商适配类
                .setSdkAdapterClass(HLBannerAdapter.class)
                .build());
    }
}
