/*
 * Adapts an ad SDK's rewarded video ad to the BaseRewardBridge contract. toLoadAd builds the
 * request and SDK object and registers a listener that turns each SDK event into the matching
 * bridge call (load result, impression, video start and end, click, close, reward). The SDK
 * object, the load-timeout flag and the cached price string are fields shared by loading, showing,
 * price lookup and the win and loss reports. toShowAd needs a load to have run first, since it
 * calls the SDK object directly.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.text.TextUtils;

import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.math.BigDecimal;
import java.util.HashMap;

public class SGRewardAdapter extends BaseRewardBridge {

    private static final String TAG = "SGRewardAdapter";
    private static final String ADVERTISERS = "sigmob";
    private static final String FRONT = "SG";
    /**
     * Replaced on each toLoadAd and set to null by destroyAd; every method except toShowAd checks
     * it for null before use.
     */
    private WindRewardVideoAd mWindRewardVideoAd;
    /**
     * Written only in onRewardAdLoadError and not reset by a later successful load or by
     * destroyAd.
     */
    private boolean mAdnLoadTimeout; // adn 加载是否超时
    /**
     * Last non-empty price string from the SDK, used when a later getEcpm returns an empty string.
     */
    private String mEcpm;

    @Override
    public boolean isUsable() {
        // Readiness comes entirely from the SDK's isReady; no cache age is checked here.
        return mWindRewardVideoAd != null && mWindRewardVideoAd.isReady();
    }

    @Override
    public void toLoadAd() {
        // Unlike the native request, this one passes getADNServicesInfo as its third argument.
        WindRewardAdRequest windRewardRequest = new WindRewardAdRequest(getPosId(), getUserId(), getADNServicesInfo());
        mWindRewardVideoAd = new WindRewardVideoAd(windRewardRequest);
        setAdAllListener(mWindRewardVideoAd);
        mWindRewardVideoAd.loadAd();
    }

    @Override
    public void toShowAd(Activity activity) {
        // Shows with null options.
        mWindRewardVideoAd.show(null);
    }

    @Override
    public void destroyAd() {
        if (mWindRewardVideoAd != null) {
            mWindRewardVideoAd.destroy();
            mWindRewardVideoAd = null;
        }
    }

    @Override
    public int getEcpm() {
        // "35.6" parses to 35. An empty SDK string with no cached value makes new BigDecimal(null)
        // throw, so the catch returns the exception default price.
        if (mWindRewardVideoAd != null) {
            try {
                String ecpm = mWindRewardVideoAd.getEcpm();
                if (!TextUtils.isEmpty(ecpm)) {
                    mEcpm = ecpm;
                }
                return new BigDecimal(mEcpm).intValue();
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + mEcpm + "，ecpmRaw=" + mWindRewardVideoAd.getEcpm() + " 异常信息=" + e);
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void bidSuccess(LossAdData info) {
        if (mWindRewardVideoAd != null) {
            HashMap<String, Object> windAdExtra = new HashMap<>();
            // The win report sends the winning price, the second price from BaseConfig and the
            // currency; the second price is also set as the bid eCPM before sending.
            windAdExtra.put("AUCTION_PRICE", getPrice());// 返回给三方的最高出价
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            windAdExtra.put("HIGHEST_LOSS_PRICE", secondPrice);// 返回竞胜方出价，即出价第二高的出价
            windAdExtra.put("CURRENCY", "CNY");// 货币类型,例如：人民币：CNY，美元：USD
            mWindRewardVideoAd.setBidEcpm(secondPrice);
            mWindRewardVideoAd.sendWinNotificationWithInfo(windAdExtra);
            doBidSuccess(SGInitAdapter.getBidExtraInfo(windAdExtra));
            LogUtilsBridge.writeD(TAG, "SigMob插屏竞价上报成功 = " + windAdExtra);
        } else {
            requestErrorLogUpLoad(String.valueOf(70016), "竞价成功上报异常，mWindRewardVideoAd=null", getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData info, boolean isLoadFail) {
        if (mWindRewardVideoAd != null) {
            HashMap<String, Object> windAdExtra = new HashMap<>();
            windAdExtra.put("AUCTION_PRICE", info.getPrice());
            windAdExtra.put("CURRENCY", "CNY");
            int code;
            // isLoadFail true gives the timeout code when the last load error was a timeout and
            // the low-price code otherwise; false gives the return-error code.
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
            // The ADN id comes from the winner data passed in, through SGInitAdapter.
            windAdExtra.put("ADN_ID", SGInitAdapter.getADNID(info));
            mWindRewardVideoAd.sendLossNotificationWithInfo(windAdExtra);
            doBidFail(SGInitAdapter.getBidExtraInfo(windAdExtra));
            LogUtilsBridge.writeD(TAG, "SigMob插屏广告竞价失败 " + windAdExtra);
        } else {
            requestErrorLogUpLoad(String.valueOf(70017), "竞价失败上报异常，mWindRewardVideoAd=null", getErrorTypeOther());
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
        return "sigmob_reward";
    }

    @Override
    public String getRawEcpm() {
        if (mWindRewardVideoAd != null) {
            String ecpm = mWindRewardVideoAd.getEcpm();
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

    private void setAdAllListener(WindRewardVideoAd windRewardVideoAd) {
        windRewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {

            @Override
            public void onRewardAdLoadSuccess(String s) {
                //广告加载成功，可在此回调后进行广告展示
                doAdLoadSuccess();
            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {
                LogUtilsBridge.writeD(getLogTag(), "onRewardAdPreLoadSuccess");
            }

            // A failed preload is reported as a load failure with a fixed code; a successful
            // preload is only logged.
            @Override
            public void onRewardAdPreLoadFail(String s) {
                doAdLoadFailed(String.valueOf(70036), "sigmob激励广告预加载失败");
            }


            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String s) {
                int errorCode = windAdError.getErrorCode();
                mAdnLoadTimeout = SGInitAdapter.isTimeout(errorCode);
                String error = String.valueOf(windAdError.getErrorCode());
                String errorMsg = windAdError.getMessage();
                doAdLoadFailed(error, errorMsg);
            }

            @Override
            public void onRewardAdPlayStart(String s) {
                // Play start counts as the impression, and doAdImp runs before doAdVideoStart.
                doAdImp();
                doAdVideoStart();
            }

            @Override
            public void onRewardAdPlayEnd(String s) {
                doAdVideoEnd();
            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {
                String error = String.valueOf(windAdError.getErrorCode());
                String errorMsg = windAdError.getMessage();
                doAdShowFail(error, errorMsg);
            }

            @Override
            public void onRewardAdClosed(String s) {
                doAdClose();
            }

            @Override
            public void onRewardAdClicked(String s) {
                doAdClick();
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                // doAdReward is called even when the SDK says no reward is due; that case is also
                // uploaded as an error log.
                doAdReward();
                if (!windRewardInfo.isReward()) {
                    requestErrorLogUpLoad(String.valueOf(70032), "SigMob激励广告回调了onRewardAdRewarded方法，但是方法rewardInfo.isReward()(是否发放奖励)返回false rewardInfo=" + windRewardInfo.toString(), getErrorTypeOther());
                }
            }
        });
    }
}
