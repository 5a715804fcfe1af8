package com.kc.openset.ad.base.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.bean.Orientation;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the parent of the eight ad bridges. The core binds an adapter
 * with {@link #bindCore} and every do* callback goes to its {@link Callback} under the method's name. */
public abstract class BaseAdBridge {
    /** Receives every adapter callback: the method name (e.g. "doAdImp"), the View it carried (or null), its strings. */
    public interface Callback {
        void on(BaseAdBridge ad, String name, View view, String... args);
    }

    private Context context;
    private Activity activity;
    private String posId, userId;
    private int price;
    private long startCacheTime;
    private boolean loadSuccess;
    private Callback callback;
    AdapterType adapterType;

    /** Core: what the adapter needs before toLoadAd(). */
    public void bindCore(Activity activity, AdapterType type, String posId, String userId, int price, Callback callback) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.adapterType = type;
        this.posId = posId;
        this.userId = userId;
        this.price = price;
        this.callback = callback;
    }

    /** Core: the price the auction settled on. */
    public void settlePrice(int price) {
        this.price = price;
    }

    void emit(String name, View view, String... args) {
        if (callback != null) callback.on(this, name, view, args);
    }

    Orientation orientation() {
        return adapterType == AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    public abstract void toLoadAd();

    /** Shows the loaded ad (splash: toShowAd(Activity, ViewGroup)). */
    public void toShowAd(Activity activity) {
    }

    public abstract String getLogTag();

    public abstract String getAdvertisers();

    public abstract String getAdFront();

    public abstract void destroyAd();

    public abstract boolean isUsable();

    public abstract int getEcpm();

    public abstract void bidSuccess(LossAdData lossAdData);

    public abstract void bidFail(WinAdData winAdData, boolean notLoaded);

    public String getParentAdId() {
        return "";
    }

    public boolean isLoadByActivity() {
        return false;
    }

    public String getRawEcpm() {
        return String.valueOf(getEcpm());
    }

    public boolean isInitBeforeLoad() {
        return true;
    }

    public int getDefaultCacheTime() {
        return 30 * 60 * 1000;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPosId() {
        return posId;
    }

    public String getUserId() {
        return userId;
    }

    public int getPrice() {
        return price;
    }

    public int getDefaultLoadTimeout() {
        return 5000;
    }

    public long getStartCacheTime() {
        return startCacheTime;
    }

    public int getExceptionBidDefaultPrice() {
        return -1;
    }

    public int getAdObjIsNullBidDefaultPrice() {
        return -2;
    }

    public int getErrorTypeOther() {
        return 1;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void requestErrorLogUpLoad(String code, String msg) {
        emit("requestErrorLogUpLoad", null, code, msg);
    }

    public void requestErrorLogUpLoad(String code, String msg, int errorType) {
        emit("requestErrorLogUpLoad", null, code, msg);
    }

    public void doAdLoadSuccess() {
        loadSuccess = true;
        startCacheTime = SystemClock.elapsedRealtime();
        emit("doAdLoadSuccess", null);
    }

    public void doAdLoadFailed(String code, String msg) {
        emit("doAdLoadFailed", null, code, msg);
    }

    public void doAdLoadFailed(String code) {
        doAdLoadFailed(code, "");
    }

    public void doAdShowFail(String code, String msg) {
        emit("doAdShowFail", null, code, msg);
    }

    public void doAdShowFail(String code) {
        doAdShowFail(code, "");
    }

    public void doBidSuccess(String extraInfo) {
        emit("doBidSuccess", null, extraInfo);
    }

    public void doBidSuccess() {
        emit("doBidSuccess", null);
    }

    public void doBidFail(String extraInfo) {
        emit("doBidFail", null, extraInfo);
    }

    public void doBidFail() {
        emit("doBidFail", null);
    }
}
