package com.sigmob.windad;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): what the app lets the SDK read of the device. */
public abstract class WindCustomController {
    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();

    public abstract String getDevOaid();

    public abstract boolean isCanUseAndroidId();

    public abstract String getAndroidId();

    public abstract boolean isCanUseAppList();
}
