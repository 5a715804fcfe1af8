/*
 * Registers this ad network with the shared ad framework. initialize() publishes an init config
 * bean that names this class, the minimum supported SDK version, the SDK class to check for and
 * the adapter version. addAdapter() publishes one bean per ad type, each mapping the type to the
 * adapter class that serves it. init, start and getCurrentVersion each delegate to the instance
 * BaseInit.getInstance returns for KSInitAdapter. Every bean is keyed by the ADVERTISERS string,
 * which the adapters in this package also return from getAdvertisers().
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalVideoContentConfigBeanBridge;

public class KSConfig extends BaseConfig {
    /**
     * Key that ties every registered bean to this network. The adapters in this package repeat the
     * same "kuaishou" value in their own constants, so changing it here alone would make them
     * disagree.
     */
    public static final String ADVERTISERS = "kuaishou";
    public static final String FRONT = "KS";
    public static final String ADVERTISERS_NAME = "快手";//广告商中文名称
    private static final String TAG = "KSConfig";
    /**
     * Fully qualified name of the SDK entry class, handed to the init config bean as its check
     * package entry.
     */
    private static final String CHECK_PACKAGE = "com.kwad.sdk.api.KsAdSDK";
    /**
     * Handed to the init config as the minimum supported SDK version. It is separate from the
     * adapter version string set in initialize().
     */
    private static final String MINI_SUPPORT_KS_VERSION = "3.3.31";//兼容的最低版本，sdk适配校验使用


    /**
     * 初始化sdk
     */
    @Override
    public void init(String appId, String appKey) {
        // Uses the same BaseInit-provided KSInitAdapter instance as start() and
        // getCurrentVersion().
        BaseInit.getInstance(KSInitAdapter.class).init(appId, appKey);
    }

    /**
     * 开始运行sdk
     */
    @Override
    public void start(String appId, String appKey) {
        BaseInit.getInstance(KSInitAdapter.class).start(appId, appKey);
    }

    /**
     * 添加适配器
     */
    @Override
    public void addAdapter() {
        LogUtilsBridge.writeD(TAG, "快手内容初始化适配器");
        // Each builder pairs an AdapterType with this network's key and the adapter class to use
        // for that type. The result goes into the framework's load config list.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSSplashAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSBannerAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSInterstitialAdapter.class)
                .build());
        // The horizontal interstitial type reuses KSInterstitialAdapter, so both interstitial
        // types are served by one adapter class.
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSInterstitialAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_FULL_VIDEO)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSFullAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KsRewardAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSNativeAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_DRAW_NATIVE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSDrawNativeAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSNativeViewAdapter.class)
                .build());

        // Video content types go to a separate list through addOriginalVideoContentConfigBeanList
        // rather than the load list used above.
        AdvertisersConfigBridge.addOriginalVideoContentConfigBeanList(new OriginalVideoContentConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_RECOMMEND)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSVideoContentRecommendAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalVideoContentConfigBeanList(new OriginalVideoContentConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_POPULAR)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSVideoContentPopularAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalVideoContentConfigBeanList(new OriginalVideoContentConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_DISCOVER)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSVideoContentDiscoverAdapter.class)
                .build());
        AdvertisersConfigBridge.addOriginalVideoContentConfigBeanList(new OriginalVideoContentConfigBeanBridge.Builder()
                .setAdapterType(AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_TUBE)
                .setAdvertisers(ADVERTISERS)
                .setSdkAdapterClass(KSVideoContentTuBeAdapter.class)
                .build());
    }

    /**
     * 注册sdk初始化配置
     */
    @Override
    public void initialize() {
        LogUtilsBridge.writeD(TAG, "快手内容调用了配置");
        AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
                .setSdkConfigClass(KSConfig.class)
                .setAdvertisers(ADVERTISERS)
                .setAdvertisersName(ADVERTISERS_NAME)
                .setMiniSupportVersion(MINI_SUPPORT_KS_VERSION)
                .setCheckPackageList(CHECK_PACKAGE)
                .setAdapterVersion("3.3.69.1")
                .build());
    }

    /**
     * 获取当前版本号
     *
     * @return 当前版本号
     */
    @Override
    public String getCurrentVersion() {
        // The version comes from the init adapter, not from the constants in this class.
        return BaseInit.getInstance(KSInitAdapter.class).getCurrentVersion();
    }

    /**
     * 启动测试工具
     */
    @Override
    public void startTestTool(Activity activity) {
        // Nothing happens unless GlobalConfigBridge.isSafe(activity) returns true.
        if (GlobalConfigBridge.isSafe(activity)) {
            try {
                // 仅在测试工具存在时启动
                Class.forName("com.kwad.devTools.ToolsActivity");
                KSToolsManager.startTestTool(activity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
