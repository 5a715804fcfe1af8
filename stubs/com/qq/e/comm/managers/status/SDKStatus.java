/* Stand-in for the Tencent GDT (YLH) ad SDK's SDKStatus: the SDK is a closed ad service, not served to these machines. */
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "4.602.1472";
    }
}
