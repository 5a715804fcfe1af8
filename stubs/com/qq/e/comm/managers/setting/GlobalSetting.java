/* Stand-in for the Tencent GDT (YLH) ad SDK's GlobalSetting: the SDK is a closed ad service, not served to these machines. */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    /** The extra user data the next requests carry. */
    public static final Map<String, String> EXTRA_USER_DATA = new HashMap<>();

    public static void setExtraUserData(Map<String, String> data) {
        EXTRA_USER_DATA.clear();
        EXTRA_USER_DATA.putAll(data);
    }
}
