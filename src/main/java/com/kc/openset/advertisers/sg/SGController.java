/*
 * Answers Sigmob's privacy and device-identifier queries by delegating each one to
 * GlobalConfigBridge, so the host's global settings decide what the SDK may use.
 */
package com.kc.openset.advertisers.sg;

import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.sigmob.windad.WindCustomController;

public class SGController extends WindCustomController {
    @Override
    public boolean isCanUseLocation() {
        return GlobalConfigBridge.canReadLocation();
    }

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
    public boolean isCanUseAndroidId() {
        // Permission to use the Android ID follows the phone-state setting; no separate flag is
        // consulted.
        return GlobalConfigBridge.canUsePhoneState();
    }

    @Override
    public String getAndroidId() {
        return GlobalConfigBridge.getAndroidId();
    }

    @Override
    public boolean isCanUseAppList() {
        return GlobalConfigBridge.canReadInstalledPackages();
    }
}
