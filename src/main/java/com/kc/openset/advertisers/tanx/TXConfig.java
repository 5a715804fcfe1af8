/*
 * Registers the Tanx SDK with the platform's adapter configuration and sends its init, start and
 * version calls to the TXInitAdapter instance from BaseInit.getInstance. initialize adds one
 * init-config entry: it names this class, the display name, the minimum supported SDK version, an
 * SDK class name to check and the adapter version from BuildConfig. addAdapter adds seven
 * load-config entries, one per ad type, each naming the adapter class for that type. Regular and
 * horizontal interstitials share TXInterstitialAdapter, and every entry uses the same ADVERTISERS
 * key.
 */
package com.kc.openset.advertisers.tanx;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class TXConfig extends BaseConfig {

    private static final String TAG = "TXConfig";

    /**
     * The same key tags every registration entry here and every status call in TXInitAdapter, so
     * load and init status are tracked under one advertiser.
     */
    public static final String ADVERTISERS = "tanx";
    public static final String ADVERTISERS_NAME = "阿里妈妈";
    public static final String FRONT = "TX";

    /**
     * Passed to the init-config entry as the lowest Tanx SDK version this adapter declares support
     * for.
     */
    private static final String MINI_SUPPORT_TX_VERSION = "3.3.0";

    /**
     * 初始化
     *
     * @param appId  appId
     * @param appKey appKey
     */
    @Override
    public void init(String appId, String appKey) {
        // TXInitAdapter.init only reports started and succeeded without calling the SDK; real SDK
        // setup happens in start.
        BaseInit.getInstance(TXInitAdapter.class).init(appId, appKey);
    }

    /**
     * 开始初始化
     *
     * @param appId  appId
     * @param appKey appKey
     */
    @Override
    public void start(String appId, String appKey) {
        // Starts the asynchronous TanxSdk.init; its result arrives later through the listener in
        // TXInitAdapter.
        BaseInit.getInstance(TXInitAdapter.class).start(appId, appKey);
    }

    /**
     * 获取当前广告商SDK版本
     */
    @Override
    public String getCurrentVersion() {
        return BaseInit.getInstance(TXInitAdapter.class).getCurrentVersion();
    }

    @Override
    public void addAdapter() {
        // Each ad type maps to exactly one adapter class; removing an entry leaves that ad type
        // with no tanx adapter registered.
        LogUtilsBridge.writeD(TAG, "阿里妈妈初始化适配器");
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(TXSplashAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(TXInterstitialAdapter.class)
                .build());
        // The horizontal interstitial type reuses TXInterstitialAdapter, so that class must handle
        // both interstitial type keys.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(TXInterstitialAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(TxRewardAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(TxNativeAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(TxNativeViewAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(TxBannerAdapter.class)
                .build());
    }

    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "阿里妈妈调用了配置");
        // Links this config class to the advertiser key, so the registered entry can be traced
        // back to TXConfig's init, start and version methods.
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
                .setSdkConfigClass(TXConfig.class)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setMiniSupportVersion(MINI_SUPPORT_TX_VERSION)
                .setCheckPackageList("com.alimm.tanx.ui.TanxSdk")
                .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
                .build());
    }
}
