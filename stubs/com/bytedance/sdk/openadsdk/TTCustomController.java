// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

public abstract class TTCustomController {
    public boolean isCanUsePhoneState() { return true; }

    public String getDevImei() { return null; }

    public String getDevOaid() { return null; }

    public boolean isCanUseWifiState() { return true; }

    public boolean isCanUseWriteExternal() { return true; }

    public String getMacAddress() { return null; }

    public boolean isCanUseLocation() { return true; }

    public LocationProvider getTTLocation() { return null; }

    public boolean isCanUsePermissionRecordAudio() { return true; }

    public boolean isCanUseAndroidId() { return true; }

    public String getAndroidId() { return null; }

    public boolean alist() { return true; }

    public IMediationPrivacyConfig getMediationPrivacyConfig() { return null; }
}
