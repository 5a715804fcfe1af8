// Stand-in for the Baidu Mobads SDK's self-render feed ad: the SDK is a closed ad service these machines cannot have.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getBrandName();

    String getIconUrl();

    String getImageUrl();

    String getVideoUrl();

    List<String> getMultiPicUrls();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    String getActButtonString();

    String getPublisher();

    String getAppVersion();

    Object getMarketingPendant();

    int getAdActionType();

    MaterialType getMaterialType();

    int getDownloadStatus();

    List<DislikeEvent> getDislikeList();

    void dislikeClick(DislikeEvent event);

    void unionLogoClick();

    void permissionClick();

    void privacyClick();

    void functionClick();

    String getECPMLevel();

    boolean isAdAvailable(Context context);

    Object getAdDataForKey(String key);

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    enum MaterialType {
        NORMAL, VIDEO
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int code);

        void onAdClick();

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
