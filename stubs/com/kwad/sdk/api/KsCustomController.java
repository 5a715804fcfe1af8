// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// The app's privacy switches and device values; the stand-in reads no device data.
package com.kwad.sdk.api;

import java.util.List;

public abstract class KsCustomController {
    public abstract boolean canReadLocation();

    public abstract boolean canUseMacAddress();

    public abstract boolean canUseNetworkState();

    public abstract boolean canUseStoragePermission();

    public abstract boolean canReadInstalledPackages();

    public abstract boolean canUsePhoneState();

    public abstract boolean canUseOaid();

    public abstract String getMacAddress();

    public abstract List<String> getInstalledPackages();

    public abstract String getOaid();

    public abstract String getAndroidId();

    public abstract String getImei();
}
