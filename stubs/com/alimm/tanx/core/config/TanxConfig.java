package com.alimm.tanx.core.config;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): the app's SDK settings. */
public class TanxConfig {
    final String appName, appId, appKey, imei, oaid;
    final boolean debug;

    TanxConfig(Builder b) {
        appName = b.appName;
        appId = b.appId;
        appKey = b.appKey;
        imei = b.imeiSwitch ? b.imei : "";
        oaid = b.oaidSwitch ? b.oaid : "";
        debug = b.debug || b.netDebug;
    }

    public static class Builder {
        private String appName, appId, appKey, imei, oaid;
        private boolean oaidSwitch, imeiSwitch, netDebug, debug;

        public Builder appName(String s) {
            appName = s;
            return this;
        }

        public Builder appId(String s) {
            appId = s;
            return this;
        }

        public Builder appKey(String s) {
            appKey = s;
            return this;
        }

        public Builder imei(String s) {
            imei = s;
            return this;
        }

        public Builder oaid(String s) {
            oaid = s;
            return this;
        }

        public Builder oaidSwitch(boolean b) {
            oaidSwitch = b;
            return this;
        }

        public Builder imeiSwitch(boolean b) {
            imeiSwitch = b;
            return this;
        }

        public Builder netDebug(boolean b) {
            netDebug = b;
            return this;
        }

        public Builder debug(boolean b) {
            debug = b;
            return this;
        }

        public TanxConfig build() {
            return new TanxConfig(this);
        }
    }
}
