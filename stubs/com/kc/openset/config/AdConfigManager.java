package com.kc.openset.config;

import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.bean.AdapterConfigBean;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the adapter registered for the network that serves a posId. */
public class AdConfigManager {
    public static AdapterConfigBean getAdapterConfig(String posId, AdapterType type) {
        AdSortBean bean = OSETHttpUtils.find(posId);
        Class<?> cls = bean == null ? null : AdvertisersConfigBridge.getAdapterClass(bean.getAdvertisers(), type);
        return cls == null ? null : new AdapterConfigBean(cls);
    }
}
