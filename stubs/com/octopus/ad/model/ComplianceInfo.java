package com.octopus.ad.model;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): a download ad's app facts (shown as html pages). */
public class ComplianceInfo {
    private final String appName;

    public ComplianceInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeveloperName() {
        return appName + " developer";
    }

    public String getAppVersion() {
        return "1.0";
    }

    public String getAppIconURL() {
        return "octopus://" + appName + "/icon.png";
    }

    public String getPermissionsUrl() {
        return "<p>" + appName + " permissions</p>";
    }

    public String getPrivacyUrl() {
        return "<p>" + appName + " privacy</p>";
    }

    public String getFunctionDescUrl() {
        return "<p>" + appName + " functions</p>";
    }
}
