/* Stand-in for the Tencent GDT (YLH) ad SDK's entry GDTAdSdk: the SDK is a closed ad service, not served to these
   machines. Start answers on the main looper: it succeeds once initWithoutStart was given an app id. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    private static String sAppId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        sAppId = appId;
    }

    public static void start(OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sAppId == null || sAppId.isEmpty()) {
                listener.onStartFailed(new IllegalStateException("appId is empty, call initWithoutStart first"));
            } else {
                listener.onStartSuccess();
            }
        });
    }
}
