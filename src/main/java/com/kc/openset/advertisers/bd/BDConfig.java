/*
 * Connects the Baidu ad SDK to the ad framework through AdvertisersConfigBridge. initialize
 * registers this class with the network key, display name, minimum supported SDK version, a class
 * name used to detect the SDK, and the adapter version. addAdapter registers one adapter class for
 * each ad type under the same key. init, start, getCurrentVersion and startTestTool each look up
 * BDInitAdapter through BaseInit.getInstance and pass their arguments on unchanged, so the SDK
 * start-up work lives there.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

public class BDConfig extends BaseConfig {

    private static final String TAG = "BDConfig";

    /**
     * Network key given to every config entry this class registers; BDInitAdapter also uses it for
     * its init and start status reports.
     */
    public static final String ADVERTISERS = "baidu";
    public static final String ADVERTISERS_NAME = "百度";
    public static final String FRONT = "BD";

    /**
     * Minimum Baidu SDK version, handed to the init config in initialize.
     */
    private static final String MINI_SUPPORT_BD_VERSION = "9.371";

    @Override
    public void init(String appId, String appKey) {
        BaseInit.getInstance(BDInitAdapter.class).init(appId, appKey);
    }

    @Override
    public void start(String appId, String appKey) {
        BaseInit.getInstance(BDInitAdapter.class).start(appId, appKey);
    }

    @Override
    public String getCurrentVersion() {
        return BaseInit.getInstance(BDInitAdapter.class).getCurrentVersion();
    }

    @Override
    public void startTestTool(Activity activity) {
        BaseInit.getInstance(BDInitAdapter.class).startTestTool(activity);
    }

    /**
     * Registers seven load configs. The regular and horizontal interstitial types both use
     * BDInterstitialAdapter, so a change to that adapter affects both.
     */
    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "百度初始化适配器");
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDSplashAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDBannerAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDInterstitialAdapter.class)
                .build());
        // Same adapter class as the entry above, registered a second time for the horizontal
        // interstitial type.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDInterstitialAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDRewardAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDNativeAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(BDNativeViewAdapter.class)
                .build());
    }

    /**
     * The check list names AdSettings from the Baidu SDK by its full class name; BDInitAdapter
     * reads the SDK version from this same class.
     */
    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "百度调用了配置");
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
                .setSdkConfigClass(BDConfig.class)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setMiniSupportVersion(MINI_SUPPORT_BD_VERSION)
                .setCheckPackageList("com.baidu.mobads.sdk.api.AdSettings")
                .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
                .build());
    }
}
