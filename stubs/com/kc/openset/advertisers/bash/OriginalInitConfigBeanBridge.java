package com.kc.openset.advertisers.bash;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): a network's init registration. */
public class OriginalInitConfigBeanBridge {
    public Class<? extends BaseConfig> sdkConfigClass;
    public String advertisers, advertisersName, miniSupportVersion, adapterVersion;
    public String[] checkPackageList = new String[0];
    public boolean preInit;

    public static class Builder {
        private final OriginalInitConfigBeanBridge bean = new OriginalInitConfigBeanBridge();

        public Builder setSdkConfigClass(Class<? extends BaseConfig> c) {
            bean.sdkConfigClass = c;
            return this;
        }

        public Builder setAdvertisers(String s) {
            bean.advertisers = s;
            return this;
        }

        public Builder setAdvertisersName(String s) {
            bean.advertisersName = s;
            return this;
        }

        public Builder setMiniSupportVersion(String s) {
            bean.miniSupportVersion = s;
            return this;
        }

        public Builder setCheckPackageList(String... s) {
            bean.checkPackageList = s;
            return this;
        }

        public Builder setAdapterVersion(String s) {
            bean.adapterVersion = s;
            return this;
        }

        public Builder setPreInit(boolean b) {
            bean.preInit = b;
            return this;
        }

        public OriginalInitConfigBeanBridge build() {
            return bean;
        }
    }
}
