/*
 * Connects a Sigmob interstitial ad to the base bridge. toLoadAd builds the ad object and attaches
 * a listener that turns each Sigmob callback into the bridge's matching event. A load error also
 * records whether it was a timeout, and bidFail later uses that flag to pick its loss reason.
 * getEcpm and getRawEcpm read the network's price and fall back to the last non-empty one cached
 * in mEcpm. bidSuccess and bidFail report the auction result to Sigmob first, then to the bridge.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.text.TextUtils;

import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

import java.math.BigDecimal;
import java.util.HashMap;

public class SGInterstitialAdapter extends BaseInterstitialBridge {

    private static final String TAG = "SGInterstitialAdapter";
    private static final String ADVERTISERS = "sigmob";
    private static final String FRONT = "SG";
    /**
     * Set by toLoadAd and nulled by destroyAd; the methods that check it for null take their error
     * or false branch while it is unset.
     */
    private WindInterstitialAd mWindInterstitialAd;
    /**
     * Written only by the load-error callback and read by bidFail to choose between the timeout
     * and low-price loss reasons.
     */
    private boolean mAdnLoadTimeout; // adn 加载是否超时
    /**
     * Last non-empty price string from the ad object; getEcpm and getRawEcpm fall back to it when
     * the network returns an empty price.
     */
    private String mEcpm;

    @Override
    public boolean isUsable() {
        return mWindInterstitialAd != null && mWindInterstitialAd.isReady();
    }

    @Override
    public void toLoadAd() {
        // The listener is attached before loadAd so that no load callback can fire unheard.
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(getPosId(), getUserId(), null);
        mWindInterstitialAd = new WindInterstitialAd(request);
        setAdAllListener(mWindInterstitialAd);
        mWindInterstitialAd.loadAd();
    }

    @Override
    public void toShowAd(Activity activity) {
        // No null check: this needs a prior toLoadAd and no destroyAd in between, or it throws
        // NullPointerException.
        mWindInterstitialAd.show(null);
    }

    @Override
    public void destroyAd() {
        if (mWindInterstitialAd != null) {
            mWindInterstitialAd.destroy();
            // After nulling, later price and bid calls take their logged error branches instead of
            // touching a destroyed ad.
            mWindInterstitialAd = null;
        }
    }

    @Override
    public int getEcpm() {
        if (mWindInterstitialAd != null) {
            try {
                String ecpm = mWindInterstitialAd.getEcpm();
                // An empty price keeps the cached one. For "120.5", intValue truncates to 120. If
                // nothing was ever cached, mEcpm is null and the BigDecimal constructor throws,
                // which lands in the catch and returns the default price.
                if (!TextUtils.isEmpty(ecpm)) {
                    mEcpm = ecpm;
                }
                return new BigDecimal(mEcpm).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + mEcpm + "，ecpmRaw=" + mWindInterstitialAd.getEcpm() + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void bidSuccess(LossAdData info) {
        if (mWindInterstitialAd != null) {
            HashMap<String, Object> windAdExtra = new HashMap<>();
            // getPrice is this ad's own winning price; the second price below is derived from it.
            windAdExtra.put("AUCTION_PRICE", getPrice());// 返回给三方的最高出价
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            windAdExtra.put("HIGHEST_LOSS_PRICE", secondPrice);// 返回竞胜方出价，即出价第二高的出价
            windAdExtra.put("CURRENCY", "CNY");// 货币类型,例如：人民币：CNY，美元：USD
            // The second price is both reported as the highest losing bid and set as the bid eCPM.
            mWindInterstitialAd.setBidEcpm(secondPrice);
            mWindInterstitialAd.sendWinNotificationWithInfo(windAdExtra);
            // The bridge gets its extra info built from the same map sent to Sigmob.
            doBidSuccess(SGInitAdapter.getBidExtraInfo(windAdExtra));
            LogUtilsBridge.writeD(TAG, "SigMob插屏竞价上报成功 = " + windAdExtra);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), "竞价成功上报异常，mWindInterstitialAd=null", getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData info, boolean isLoadFail) {
        if (mWindInterstitialAd != null) {
            HashMap<String, Object> windAdExtra = new HashMap<>();
            // The price here is the winner's, taken from info, not this ad's.
            windAdExtra.put("AUCTION_PRICE", info.getPrice());
            windAdExtra.put("CURRENCY", "CNY");
            int code;
            // isLoadFail true gives the timeout reason if the last load error was a timeout, and
            // the low-price reason otherwise. isLoadFail false gives the return-error reason.
            if (isLoadFail) {
                if (mAdnLoadTimeout) {
                    code = WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode();
                } else {
                    code = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode();
                }
            } else {
                code = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode();
            }
            windAdExtra.put("LOSS_REASON", code);// 失败原因码
            // The winning network's id is derived from the winner data by SGInitAdapter.
            windAdExtra.put("ADN_ID", SGInitAdapter.getADNID(info));
            mWindInterstitialAd.sendLossNotificationWithInfo(windAdExtra);
            doBidFail(SGInitAdapter.getBidExtraInfo(windAdExtra));
            LogUtilsBridge.writeD(TAG, "SigMob插屏广告竞价失败 " + windAdExtra);
        } else {
            requestErrorLogUpLoad(String.valueOf(70017), "竞价失败上报异常，mWindInterstitialAd=null", getErrorTypeOther());
        }
    }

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
        return "sigmob_interstitial";
    }

    @Override
    public String getRawEcpm() {
        if (mWindInterstitialAd != null) {
            String ecpm = mWindInterstitialAd.getEcpm();
            // Returns the raw string with the same cache fallback as getEcpm, but no parsing or
            // error upload. It is null when there is no ad object, or when nothing has been cached
            // yet.
            return TextUtils.isEmpty(ecpm)? mEcpm : ecpm;
        } else {
            return null;
        }
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isInitBeforeLoad() {
        return false;
    }

    private void setAdAllListener(WindInterstitialAd windInterstitialAd) {
        // Each callback forwards to the bridge's matching event; play end is only logged.
        windInterstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                doAdLoadSuccess();
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                int errorCode = windAdError.getErrorCode();
                // Set before doAdLoadFailed so that any bidFail it leads to already sees this
                // load's outcome.
                mAdnLoadTimeout = SGInitAdapter.isTimeout(errorCode);
                doAdLoadFailed(String.valueOf(errorCode), windAdError.getMessage());
            }

            @Override
            public void onInterstitialAdShow(String s) {
                doAdImp();
            }

            @Override
            public void onInterstitialAdShowError(WindAdError windAdError, String s) {
                doAdShowFail(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
            }

            @Override
            public void onInterstitialAdPlayEnd(String s) {
                LogUtilsBridge.writeD(getLogTag(), "onInterstitialAdPlayEnd");
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                doAdClick();
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                doAdClose();
            }
        });
    }
}
