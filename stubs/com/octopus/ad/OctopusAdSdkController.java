package com.octopus.ad;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): what the app lets the SDK read. */
public abstract class OctopusAdSdkController {
    public abstract boolean isCanUsePhoneState();

    public abstract String getImei();

    public abstract String getOaid();
}
