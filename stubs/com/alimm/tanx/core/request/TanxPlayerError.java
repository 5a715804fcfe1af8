package com.alimm.tanx.core.request;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): a video player error. */
public class TanxPlayerError extends TanxError {
    TanxPlayerError(int code, String message) {
        super(code, message);
    }
}
