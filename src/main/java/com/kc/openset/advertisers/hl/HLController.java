/*
 * Answers the ad SDK's custom-control hooks with device identifiers and permission switches taken
 * from GlobalConfigBridge, so those values and permissions come from the shared global
 * configuration. Location and IMSI defer to the SDK's own defaults. The installed-app list is
 * built once and cached.
 */
package com.kc.openset.advertisers.hl;

import android.content.pm.PackageInfo;

import com.hailiang.advlib.core.IQLocation;
import com.hailiang.advlib.core.QMCustomControl;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;

import java.util.ArrayList;
import java.util.List;

public class HLController extends QMCustomControl {
    /**
     * Filled by the first getAppList call made while reading installed packages is allowed. Once
     * it is non-empty, it is returned as is, even if that permission is later withdrawn.
     */
    private final List<PackageInfo> mAppList = new ArrayList<>();

    /**
     * 获取oaid
     */
    @Override
    public String getOaid() {
        return GlobalConfigBridge.getOAID();
    }

    @Override
    public String getAndroidId() {
        return GlobalConfigBridge.getAndroidId();
    }

    /**
     * 是否可以读取app安装列表，true为可以，false为禁止
     */
    @Override
    public boolean isCanUseAppList() {
        return GlobalConfigBridge.canReadInstalledPackages();
    }

    /**
     * 读取app安装包名列表，只需要返回包名就可以了
     */
    @Override
    public List<PackageInfo> getAppList() {
        if (!mAppList.isEmpty()) {
            return mAppList;
        }
        if (GlobalConfigBridge.canReadInstalledPackages()) {
            // Only package names are available, so each PackageInfo carries just packageName and
            // its other fields keep their defaults.
            List<String> list = GlobalConfigBridge.getAppPackageInfoList();
            for (String s : list) {
                PackageInfo info = new PackageInfo();
                info.packageName = s;
                mAppList.add(info);
            }
        }
        return mAppList;
    }

    /**
     * 获取经纬度，location
     */
    @Override
    public IQLocation getQLocation() {
        return super.getQLocation();
    }


    /**
     * 是否可以使用手机设备状态，true为可以
     */
    @Override
    public boolean isCanUsePhoneState() {
        return GlobalConfigBridge.canUsePhoneState();
    }

    /**
     * 获取deviceImei
     */
    @Override
    public String getDevImei() {
        return GlobalConfigBridge.getIMEI();
    }

    /**
     * 获取Mac
     */
    @Override
    public String getMacAddress() {
        return GlobalConfigBridge.getMac();
    }

    /**
     * 是否可以获取oaid
     */
    @Override
    public boolean isCanUseOaid() {
        return GlobalConfigBridge.canUseOaid();
    }

    /**
     * 是否可以获取android id，取决于是否可以使用手机设备状态
     */
    @Override
    public boolean isCanUseAndroidId() {
        // Android ID access follows the phone-state switch rather than a switch of its own.
        return GlobalConfigBridge.canUsePhoneState();
    }

    /**
     * 获取deviceImsi
     */
    @Override
    public String getDevImsi() {
        return super.getDevImsi();
    }
}
