package com.alimm.tanx.core.request;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): how an ad is loaded. */
public enum TanxAdLoadType {
    LOAD
}
