/*
 * Controller passed to Octopus.init. It answers the SDK's phone-state permission query and its
 * IMEI and OAID requests with the values held by GlobalConfigBridge.
 */
package com.kc.openset.advertisers.zhangyu;

import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.octopus.ad.OctopusAdSdkController;

/**
 * SDK控制类，控制是否允许SDK读取相关权限的值
 */
public class ZySdkController extends OctopusAdSdkController {

    @Override
    public boolean isCanUsePhoneState() {
        return GlobalConfigBridge.canUsePhoneState();
    }

    @Override
    public String getImei() {
        return GlobalConfigBridge.getIMEI();
    }

    @Override
    public String getOaid() {
        return GlobalConfigBridge.getOAID();
    }
}
