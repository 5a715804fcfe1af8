package com.alimm.tanx.core;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): init result. */
public interface TanxInitListener {
    void succ();

    void error(int code, String msg);
}
