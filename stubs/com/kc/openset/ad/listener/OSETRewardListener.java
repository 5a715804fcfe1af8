package com.kc.openset.ad.listener;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the app's reward video listener. */
public interface OSETRewardListener {
    void onError(String code, String msg);

    void onReward(String posId, int countDown);

    void onServiceResponse(int code);

    void onShow(String key);

    void onVideoStart();

    void onVideoEnd(String key);

    void onClose(String key);

    void onClick();
}
