/* Stand-in for the Tencent GDT (YLH) ad SDK's app-ad info (MIIT rules): the SDK is a closed ad service, not served to
   these machines. Built from the posId of the request. */
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private final String posId;

    NativeUnifiedADAppMiitInfo(String posId) {
        this.posId = posId;
    }

    public String getAppName() {
        return "应用" + posId;
    }

    public String getAuthorName() {
        return "开发者" + posId;
    }

    public String getVersionName() {
        // Fixed values here; the SDK gives the app's own.
        return "1.0";
    }

    public String getPermissionsUrl() {
        return "about:blank#permissions";
    }

    public String getPrivacyAgreement() {
        return "about:blank#privacy";
    }

    public String getDescriptionUrl() {
        return "about:blank#description";
    }
}
