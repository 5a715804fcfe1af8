package com.kc.openset.bean;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the adapter the core resolved for a posId. */
public class AdapterConfigBean {
    private final Class adapterClass;

    public AdapterConfigBean(Class adapterClass) {
        this.adapterClass = adapterClass;
    }

    public Class getAdapterClass() {
        return adapterClass;
    }
}
