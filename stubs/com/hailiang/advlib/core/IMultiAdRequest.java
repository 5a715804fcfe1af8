package com.hailiang.advlib.core;

/* Stand-in for the Hailiang (QuMeng) ad SDK (com.hailiang.advlib, a closed ad service that cannot be had here): an ad request; answered on the main looper.
 * A slot id starting with "nofill" gets no fill. */
public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);

    static IMultiAdRequest create() {
        return param -> new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (param.slotId.startsWith("nofill")) param.listener.onAdFailed(AdObject.NO_FILL);
            else param.listener.onADLoaded(new AdObject(param));
        });
    }
}
