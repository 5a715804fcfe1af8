// Stand-in for the Baidu Mobads SDK's template feed ad: the SDK is a closed ad service these machines cannot have.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.LinkedHashMap;

public interface ExpressResponse {
    View getExpressAdView();

    void render();

    String getECPMLevel();

    boolean isAdAvailable();

    void setInteractionListener(ExpressInteractionListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    void setAdCloseListener(ExpressCloseListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    interface ExpressInteractionListener {
        void onAdExposed();

        void onAdClick();

        void onAdUnionClick();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String msg, int code);
    }

    interface ExpressDislikeListener {
        void onDislikeItemClick(String reason);

        void onDislikeWindowShow();

        void onDislikeWindowClose();
    }

    interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }
}
