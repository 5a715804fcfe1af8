package com.kc.openset.ad.base.bridge.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.kc.openset.util.ActivityUtils;
import com.kc.openset.util.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the app's privacy switches the networks ask.
 * The switches are the app's settings (all off but personalised ads, as a new install); device ids the app may not read are "". */
public class GlobalConfigBridge {
    public static boolean debug, readInstalledPackages, readLocation, useMacAddress, useNetworkState, useOaid,
            usePhoneState, useSensor, useStoragePermission, personalizedAd = true;

    public static boolean canReadInstalledPackages() {
        return readInstalledPackages;
    }

    public static boolean canReadLocation() {
        return readLocation;
    }

    public static boolean canUseMacAddress() {
        return useMacAddress;
    }

    public static boolean canUseNetworkState() {
        return useNetworkState;
    }

    public static boolean canUseOaid() {
        return useOaid;
    }

    public static boolean canUsePhoneState() {
        return usePhoneState;
    }

    public static boolean canUseSensor() {
        return useSensor;
    }

    public static boolean canUseStoragePermission() {
        return useStoragePermission;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isOpenPersonalizedAd() {
        return personalizedAd;
    }

    public static boolean isSafe(Activity activity) {
        return ActivityUtils.isAlive(activity);
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(ContextUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIMEI() {
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static String getOAID() {
        return "";
    }

    public static List<String> getAppPackageInfoList() {
        List<String> list = new ArrayList<>();
        if (readInstalledPackages) {
            for (PackageInfo p : ContextUtils.getContext().getPackageManager().getInstalledPackages(0)) list.add(p.packageName);
        }
        return list;
    }
}
