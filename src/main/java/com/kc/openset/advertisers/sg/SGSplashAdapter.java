/*
 * Adapts the Sigmob WindSplashAD SDK object to the BaseSplashBridge splash lifecycle. toLoadAd
 * builds a request from the position and user ids and attaches a listener that passes each SDK
 * callback (load success or failure, show, show error, click, close, skip) to the matching base
 * doX method. It then starts the load. mWindSplashAD is shared state that the readiness check,
 * showing, price getters, bid reporting and destroyAd all read, and destroyAd clears it. The
 * load-failure callback stores whether the failure was a timeout, and bidFail reads that flag
 * later; getEcpm keeps the last non-empty SDK price in mEcpm.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * SigMob splash ad adapter
 */
public class SGSplashAdapter extends BaseSplashBridge {

    private static final String TAG = "SGSplashAdapter";
    private static final String ADVERTISERS = "sigmob";
    private static final String FRONT = "SG";

    /**
     * Set by toLoadAd and set to null by destroyAd. Every method here except toShowAd checks it
     * for null first; toShowAd expects a load to have happened.
     */
    private WindSplashAD mWindSplashAD;
    /**
     * Written only in onSplashAdLoadFail, from SGInitAdapter.isTimeout on the SDK error code, and
     * read by bidFail when isLoadFail is true; stays false if no load has failed.
     */
    private boolean mAdnLoadTimeout;
    /**
     * Last non-empty price string the SDK returned. It is the fallback when the SDK later returns
     * an empty price, and it stays null until a non-empty price has been seen.
     */
    private String mEcpm;

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        return "sigmob_splash";
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }

    /**
     * The listener is attached when the ad object is built, before loadAd runs, so no load
     * callback can arrive without it.
     */
    private WindSplashAD createAndSetAdAllListener(WindSplashAdRequest request) {
        WindSplashAD windSplashAD = new WindSplashAD(request, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                doAdLoadSuccess();
            }

            @Override
            public void onSplashAdLoadFail(WindAdError error, String placementId) {
                int code = error.getErrorCode();
                // Recorded before the failure is reported, so bidFail can choose the timeout loss
                // reason from it.
                mAdnLoadTimeout = SGInitAdapter.isTimeout(code);
                doAdLoadFailed(String.valueOf(error.getErrorCode()), error.getMessage());
            }

            @Override
            public void onSplashAdShow(String placementId) {
                doAdImp();
            }

            @Override
            public void onSplashAdShowError(WindAdError error, String placementId) {
                doAdShowFail(String.valueOf(error.getErrorCode()), error.getMessage());
            }

            @Override
            public void onSplashAdClick(String placementId) {
                doAdClick();
            }

            @Override
            public void onSplashAdClose(String placementId) {
                doAdClose();
            }

            @Override
            public void onSplashAdSkip(String placementId) {
                doAdSkip();
            }
        });
        return windSplashAD;
    }

    @Override
    public void toLoadAd() {
        WindSplashAdRequest request = new WindSplashAdRequest(getPosId(), getUserId(), null);
        request.setDisableAutoHideAd(false);
        // Each load replaces the stored ad object with a fresh one bound to a new request and
        // listener.
        mWindSplashAD = createAndSetAdAllListener(request);
        mWindSplashAD.loadAd();
    }

    @Override
    public boolean isUsable() {
        if (mWindSplashAD != null) {
            // False before any load and after destroyAd, otherwise whatever the SDK reports for
            // readiness.
            return mWindSplashAD.isReady();
        }
        return false;
    }

    @Override
    public void toShowAd(Activity activity, ViewGroup viewGroup) {
        // Only the container is passed to the SDK; the activity argument is not used here.
        mWindSplashAD.show(viewGroup);
    }

    @Override
    public int getEcpm() {
        if (mWindSplashAD != null) {
            try {
                String ecpm = mWindSplashAD.getEcpm();
                // Example: the SDK returns "152.7", so mEcpm becomes "152.7" and intValue
                // truncates it to 152. If the SDK returns empty, the cached mEcpm is used instead.
                if (!TextUtils.isEmpty(ecpm)) {
                    mEcpm = ecpm;
                }
                return new BigDecimal(mEcpm).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + mEcpm + "，ecpmRaw=" + mWindSplashAD.getEcpm() + " 异常信息=" + e);
                // Reached when mEcpm is null (no price ever seen), because new BigDecimal(null)
                // throws, or when the string is not numeric; both errors fall through to the
                // default price.
                return getExceptionBidDefaultPrice();
            }
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public String getRawEcpm() {
        if (mWindSplashAD != null) {
            String ecpm = mWindSplashAD.getEcpm();
            // Unlike getEcpm this returns the string without parsing, so it cannot throw; it is
            // null only when there is no ad object or no price was ever cached.
            if (TextUtils.isEmpty(ecpm)) {
                ecpm = mEcpm;
            }
            return ecpm;
        }
        return null;
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mWindSplashAD != null) {
            final HashMap<String, Object> payload = new HashMap<>();
            payload.put("AUCTION_PRICE", getPrice());
            // The second price derived from our own price goes into the payload and also becomes
            // the bid ecpm set on the ad, before the win notice is sent.
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            payload.put("HIGHEST_LOSS_PRICE", secondPrice);
            payload.put("CURRENCY", "CNY");
            mWindSplashAD.setBidEcpm(secondPrice);
            mWindSplashAD.sendWinNotificationWithInfo(payload);
            doBidSuccess(SGInitAdapter.getBidExtraInfo(payload));
            LogUtilsBridge.writeD(TAG, "SigMob开屏竞价上报成功 = " + payload);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), "竞价成功上报异常，mWindSplashAD=null", getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        if (mWindSplashAD != null) {
            final HashMap<String, Object> payload = new HashMap<>();
            payload.put("AUCTION_PRICE", winAdData.getPrice());
            payload.put("CURRENCY", "CNY");
            int reason;
            // Mapping: a load failure caused by a timeout gives RETURN_TIMEOUT, any other load
            // failure gives LOW_PRICE, and a bid lost without a load failure gives RETURN_ERROR.
            if (isLoadFail) {
                if (mAdnLoadTimeout) {
                    reason = WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode();
                } else {
                    reason = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode();
                }
            } else {
                reason = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode();
            }
            payload.put("LOSS_REASON", reason);
            // Identifies the winning network, derived from the winning bid data by SGInitAdapter.
            payload.put("ADN_ID", SGInitAdapter.getADNID(winAdData));
            mWindSplashAD.sendLossNotificationWithInfo(payload);
            doBidFail(SGInitAdapter.getBidExtraInfo(payload));
            LogUtilsBridge.writeD(TAG, "SigMob开屏广告竞价失败 " + payload);
        } else {
            requestErrorLogUpLoad(String.valueOf(70017), "竞价失败上报异常，mWindSplashAD=null", getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        if (mWindSplashAD != null) {
            mWindSplashAD.destroy();
            // Cleared after destroy so that later calls take the null branches instead of using
            // the destroyed object.
            mWindSplashAD = null;
        }
    }

}
