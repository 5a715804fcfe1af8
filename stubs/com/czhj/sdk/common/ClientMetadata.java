package com.czhj.sdk.common;

import com.sigmob.windad.WindCustomController;

/* Stand-in for Sigmob's common library (com.czhj.sdk.common, part of the closed Sigmob ad SDK that cannot be had here): the device facts the SDK
 * may send with its requests, as far as the app's controller allows (SGConfig checks that this class is present). */
public class ClientMetadata {
    public final String imei, oaid, androidId;
    public final boolean location, appList;

    public ClientMetadata(WindCustomController c) {
        imei = c.isCanUsePhoneState() ? c.getDevImei() : "";
        oaid = c.getDevOaid();
        androidId = c.isCanUseAndroidId() ? c.getAndroidId() : "";
        location = c.isCanUseLocation();
        appList = c.isCanUseAppList();
    }
}
