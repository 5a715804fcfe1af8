package com.hailiang.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/* Stand-in for the Hailiang (QuMeng) ad SDK (com.hailiang.advlib, a closed ad service that cannot be had here): a loaded ad. */
public interface IMultiAdObject {
    String getRequestId();

    int getECPM();

    String getTitle();

    String getDesc();

    List<String> getImageUrls();

    int getMaterialType();

    int getInteractionType();

    String getQMLogo();

    String getAppLogoUrl();

    String getAppName();

    AppInformation getAppInformation();

    View getVideoView(Context context);

    void setDownloadListener(IAppDownloadListener l);

    void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener l);

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener l);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener l);

    void showSplashView(ViewGroup container, SplashEventListener l);

    void winNotice(int price);

    void lossNotice(int price, String reason, String winner);

    void bindView(ViewGroup container, ADEventListener l);

    void setADStateListener(ADStateListener l);

    void destroy();

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }

    interface ADStateListener {
    }
}
