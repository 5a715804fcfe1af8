package com.octopus.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): SDK set-up.
 * Every win/loss notice the adapters send is kept in {@link #NOTICES}. */
public class Octopus {
    public static final List<String> NOTICES = new ArrayList<>();
    static Context context;
    static String appId, imei = "", oaid = "";
    static boolean limitPersonalAds;
    static int timeout;

    public static void init(Context c, String id, OctopusAdSdkController controller) {
        context = c;
        appId = id;
        if (controller.isCanUsePhoneState()) imei = controller.getImei();
        oaid = controller.getOaid();
    }

    public static void setLimitPersonalAds(boolean limit) {
        limitPersonalAds = limit;
    }

    public static void setTimeout(int ms) {
        timeout = ms;
    }

    public static String getSdkVersion() {
        return "1.6.1.3";
    }
}
