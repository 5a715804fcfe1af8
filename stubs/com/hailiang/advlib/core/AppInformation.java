package com.hailiang.advlib.core;

/* Stand-in for the Hailiang (QuMeng) ad SDK (com.hailiang.advlib, a closed ad service that cannot be had here): the compliance details of an app download ad. */
public class AppInformation {
    private final String name;

    AppInformation(String name) {
        this.name = name;
    }

    public String getAppVersion() {
        return "1.0";
    }

    public String getDevelopers() {
        return name;
    }

    public String getFunctionDescUrl() {
        return "about:blank#function";
    }

    public String getPermissionProtocolUrl() {
        return "about:blank#permission";
    }

    public String getPrivacyProtocolUrl() {
        return "about:blank#privacy";
    }
}
