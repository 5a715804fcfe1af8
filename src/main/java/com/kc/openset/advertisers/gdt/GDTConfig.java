/*
 * Registers GDT with the shared AdvertisersConfigBridge. initialize adds one init entry (key,
 * display name, minimum SDK version, class to check and adapter version), and addAdapter adds one
 * load entry per ad type that maps the type to a GDT adapter class. The version lookup, init,
 * start and test-tool overrides are all passed to the GDTInitAdapter instance obtained from
 * BaseInit.getInstance.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.advertisers.bash.OriginalInitConfigBeanBridge;
import com.kc.openset.advertisers.bash.OriginalLoadConfigBeanBridge;

/**
 * 广点通适配器配置
 */
public class GDTConfig extends BaseConfig {
 
  /**
   * FRONT is the label the adapters return from getAdFront; ADVERTISERS is the key written into
   * both the init entry and every load entry, which links them to one advertiser.
   */
  public static final String FRONT = "GDT";
  public static final String ADVERTISERS = "guangdiantong";
  public static final String ADVERTISERS_NAME = "广点通";
  private static final String TAG = "GDTConfig";
  /**
   * Fully qualified name of a GDT SDK class, passed to setCheckPackageList in the init entry.
   */
  private static final String CHECK_PACKAGE = "com.qq.e.comm.managers.GDTAdSdk";
  /**
   * Minimum GDT SDK version, recorded in the init entry next to the adapter version taken from
   * BuildConfig.
   */
  private static final String MINI_SUPPORT_GDT_VERSION = "4.500.1370";
  
  @Override
  public void initialize() {
    LogUtilsBridge.writeD(TAG, "广点通调用了配置");
    //添加初始化实体类
    AdvertisersConfigBridge.addOriginalInitConfigBeanList(new OriginalInitConfigBeanBridge.Builder()
        .setSdkConfigClass(GDTConfig.class)
        .setAdvertisers(ADVERTISERS)
        .setAdvertisersName(ADVERTISERS_NAME)
        .setMiniSupportVersion(MINI_SUPPORT_GDT_VERSION)
        .setCheckPackageList(CHECK_PACKAGE)
        .setAdapterVersion(BuildConfig.ADVERTISERS_ADAPTER_VERSION)
        .build());
  }
  
  @Override
  public void addAdapter() {
    LogUtilsBridge.writeD(TAG, "广点通初始化适配器");
    // Each load entry pairs one AdapterType with an adapter class under the same ADVERTISERS key;
    // the nine entries cover every ad type this adapter supports.
    AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
        .setAdapterType(AdapterType.ADAPTER_TYPE_SPLASH)
        .setAdvertisers(ADVERTISERS)
        .setSdkAdapterClass(GDTSplashAdapter.class)
        .build());
    AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
        .setAdapterType(AdapterType.ADAPTER_TYPE_BANNER)
        .setAdvertisers(ADVERTISERS)
        .setSdkAdapterClass(GDTBannerAdapter.class)
        .build());
    AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
        .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL)
        .setAdvertisers(ADVERTISERS)
        .setSdkAdapterClass(GDTInterstitialAdapter.class)
        .build());
    // Horizontal interstitials reuse GDTInterstitialAdapter, so changes to that class affect both
    // interstitial types.
    AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
        .setAdapterType(AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL)
        .setAdvertisers(ADVERTISERS)
        .setSdkAdapterClass(GDTInterstitialAdapter.class)
        .build());
    AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
        .setAdapterType(AdapterType.ADAPTER_TYPE_FULL_VIDEO)
        .setAdvertisers(ADVERTISERS)
        .setSdkAdapterClass(GDTFullAdapter.class)
        .build());
    AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
        .setAdapterType(AdapterType.ADAPTER_TYPE_REWARD)
        .setAdvertisers(ADVERTISERS)
        .setSdkAdapterClass(GDTRewardAdapter.class)
        .build());
    AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
        .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE)
        .setAdvertisers(ADVERTISERS)
        .setSdkAdapterClass(GDTNativeAdapter.class)
        .build());
    // The native-view type has its own adapter class, separate from the plain native type above.
    AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
        .setAdapterType(AdapterType.ADAPTER_TYPE_NATIVE_VIEW)
        .setAdvertisers(ADVERTISERS)
        .setSdkAdapterClass(GDTNativeViewAdapter.class)
        .build());
    AdvertisersConfigBridge.addOriginalLoadConfigBeanList(new OriginalLoadConfigBeanBridge.Builder()
        .setAdapterType(AdapterType.ADAPTER_TYPE_DRAW_NATIVE)
        .setAdvertisers(ADVERTISERS)
        .setSdkAdapterClass(GDTDrawNativeAdapter.class)
        .build());
  }
  
  /**
   * 获取当前版本号
   *
   * @return 当前版本号
   */
  @Override
  public String getCurrentVersion() {
    // BaseInit.getInstance keyed by GDTInitAdapter.class supplies the object that all four
    // delegating methods use, so init and start state lives there rather than in this config.
    return BaseInit.getInstance(GDTInitAdapter.class).getCurrentVersion();
  }
  
  /**
   * 初始化
   *
   * @param appId  应用id
   * @param appKey 应用key
   */
  @Override
  public void init(String appId, String appKey) {
    BaseInit.getInstance(GDTInitAdapter.class).init(appId, appKey);
  }
  
  /**
   * 启动
   *
   * @param appId  应用id
   * @param appKey 应用key
   */
  @Override
  public void start(String appId, String appKey) {
    BaseInit.getInstance(GDTInitAdapter.class).start(appId, appKey);
  }
  
  /**
   * 启动测试工具
   *
   * @param context 上下文
   */
  @Override
  public void startTestTool(Activity context) {
    BaseInit.getInstance(GDTInitAdapter.class).startTestTool(context);
  }
}
