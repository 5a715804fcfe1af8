// Stand-in for the Baidu Mobads SDK's settings (its version): the SDK is a closed ad service these machines cannot have.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        // This is a fixed value here. The real SDK reports its own version.
        return "9.371";
    }
}
