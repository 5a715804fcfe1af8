/*
 * Supplies the ad SDK's privacy and device-identifier callbacks, reading most answers from
 * GlobalConfigBridge at the moment the SDK asks. Because nothing is cached, a change to the global
 * settings applies on the next query without rebuilding the controller. Each permission flag and
 * identifier getter forwards to one bridge call. The mediation privacy config does the same for
 * personalised ads, OAID, the app list and the IMEI.
 */
package com.kc.openset.advertisers.gm;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * GM 自定义控制器
 */
public class GMController extends TTCustomController {

    @Override
    public boolean isCanUsePhoneState() {
        return GlobalConfigBridge.canUsePhoneState();
    }

    @Override
    public String getDevImei() {
        return GlobalConfigBridge.getIMEI();
    }

    @Override
    public String getDevOaid() {
        return GlobalConfigBridge.getOAID();
    }

    @Override
    public boolean isCanUseWifiState() {
        return GlobalConfigBridge.canUseMacAddress();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return GlobalConfigBridge.canUseStoragePermission();
    }

    @Override
    public String getMacAddress() {
        return GlobalConfigBridge.getMac();
    }

    @Override
    public boolean isCanUseLocation() {
        return GlobalConfigBridge.canReadLocation();
    }

    @Override
    public IMediationPrivacyConfig getMediationPrivacyConfig() {
        // A new config object is built on each call, and its methods also query the bridge when
        // called, so no value is captured here.
        return new MediationPrivacyConfig() {

            @Override
            public boolean isLimitPersonalAds() {
                // This is always the opposite of isProgrammaticRecommend: with personalised ads
                // on, limit is false and programmatic recommendation is true.
                return !GlobalConfigBridge.isOpenPersonalizedAd();
            }

            @Override
            public boolean isProgrammaticRecommend() {
                return GlobalConfigBridge.isOpenPersonalizedAd();
            }

            @Override
            public boolean isCanUseOaid() {
                return GlobalConfigBridge.canUseOaid();
            }

            @Override
            public List<String> getCustomAppList() {
                return GlobalConfigBridge.getAppPackageInfoList();
            }

            @Override
            public List<String> getCustomDevImeis() {
                // This is always a one-element list holding whatever getIMEI returns at call time,
                // null included, since ArrayList accepts null.
                List<String> customDevImeis = new ArrayList<>();
                customDevImeis.add(GlobalConfigBridge.getIMEI());
                return customDevImeis;
            }

        };
    }

    @Override
    public LocationProvider getTTLocation() {
        // No location provider is handed to the SDK.
        return null;
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        return super.isCanUsePermissionRecordAudio();
    }

    @Override
    public boolean isCanUseAndroidId() {
        // This follows the same phone-state switch as isCanUsePhoneState, so turning that switch
        // off denies both.
        return GlobalConfigBridge.canUsePhoneState();
    }

    @Override
    public String getAndroidId() {
        return GlobalConfigBridge.getAndroidId();
    }

    @Override
    public boolean alist() {
        return GlobalConfigBridge.canReadInstalledPackages();
    }
}
