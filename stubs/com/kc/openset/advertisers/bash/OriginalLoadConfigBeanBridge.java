package com.kc.openset.advertisers.bash;

import com.kc.openset.ad.config.AdapterType;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): one adapter registration (network, type, adapter class). */
public class OriginalLoadConfigBeanBridge {
    public AdapterType adapterType;
    public String advertisers;
    public Class<?> sdkAdapterClass;

    public static class Builder {
        private final OriginalLoadConfigBeanBridge bean = new OriginalLoadConfigBeanBridge();

        public Builder setAdapterType(AdapterType t) {
            bean.adapterType = t;
            return this;
        }

        public Builder setAdvertisers(String s) {
            bean.advertisers = s;
            return this;
        }

        public Builder setSdkAdapterClass(Class<?> c) {
            bean.sdkAdapterClass = c;
            return this;
        }

        public OriginalLoadConfigBeanBridge build() {
            return bean;
        }
    }
}
