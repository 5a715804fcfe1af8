package com.hailiang.advlib.core;

import android.content.pm.PackageInfo;

import java.util.Collections;
import java.util.List;

/* Stand-in for the Hailiang (QuMeng) ad SDK (com.hailiang.advlib, a closed ad service that cannot be had here): the app's privacy controls;
 * by default the SDK may read nothing. */
public abstract class QMCustomControl {
    public String getOaid() {
        return "";
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public String getAndroidId() {
        return "";
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevImei() {
        return "";
    }

    public String getDevImsi() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public boolean isCanUseAppList() {
        return false;
    }

    public List<PackageInfo> getAppList() {
        return Collections.emptyList();
    }

    public IQLocation getQLocation() {
        return null;
    }
}
