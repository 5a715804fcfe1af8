/*
 * Loads and shows an Octopus interstitial ad for the base interstitial bridge, and reports bidding
 * results back to the SDK. toLoadAd builds the InterstitialAd, whose listener forwards load, show,
 * click and close events to the base callbacks. toShowAd then displays it on the given activity.
 * The single interstitialAd field feeds pricing, usability, win and loss notices and the request
 * id, and destroyAd clears it.
 */
package com.kc.openset.advertisers.zhangyu;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;
import com.octopus.ad.Octopus;

/**
 * 章鱼插屏广告适配器
 */
public class ZyInterstitialAdapter extends BaseInterstitialBridge {
    /**
     * Created in toLoadAd and nulled in destroyAd. toShowAd uses it without a null check, so
     * showing must follow a load.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void toLoadAd() {//加载广告
        // The base timeout is applied through the static Octopus setter before the request is
        // created.
        Octopus.setTimeout(getDefaultLoadTimeout());
        interstitialAd = new InterstitialAd(getContext(), getPosId(), createAdListener());
        interstitialAd.openAdInNativeBrowser(true);
        interstitialAd.loadAd();
    }


    private InterstitialAdListener createAdListener() {
        return new InterstitialAdListener() {

            @Override
            public void onAdCacheLoaded(boolean b) {
                // Cache status is only logged. It does not affect load success or isUsable.
                LogUtilsBridge.writeD("ZYInterstitialAdapter", "\u7ae0\u9c7c\u63d2\u5c4f\u5e7f\u544a\u5e7f\u544a\u662f\u5426\u7f13\u5b58: " + b);
            }

            @Override
            public void onAdClicked() {
                doAdClick();
            }

            @Override
            public void onAdClosed() {
                doAdClose();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                doAdLoadFailed(String.valueOf(error), "\u7ae0\u9c7c\u63d2\u5c4f\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25!");

            }

            @Override
            public void onAdLoaded() {
                // Success is reported as soon as the SDK signals a load. There is no response
                // object to check for null here.
                doAdLoadSuccess();
                LogUtilsBridge.writeD("ZYInterstitialAdapter", "\u7ae0\u9c7c\u63d2\u5c4f\u5e7f\u544a\u5e7f\u544a\u52a0\u8f7d\u6210\u529f");
            }

            @Override
            public void onAdShown() {
                doAdImp();
            }
        };
    }

    @Override
    public void toShowAd(Activity activity) {
        interstitialAd.show(activity);
    }

    @Override
    public String getAdFront() {
        return "ZY";
    }

    @Override
    public String getAdvertisers() {
        return "zhangyu";
    }

    /**
     * 获取广告价格
     *
     * @return int
     */
    @Override
    public int getEcpm() {
        // With no ad object, an error is uploaded with code 70043 and the base default price is
        // returned.
        if (interstitialAd != null) {
            return interstitialAd.getPrice();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "\u4ef7\u683c\u83b7\u53d6\u5f02\u5e38\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
        }
        return getAdObjIsNullBidDefaultPrice();
    }

    @Override
    public boolean isUsable() {
        // There is no separate response object here, so usability depends only on the ad existing
        // and the SDK validity flag.
        return interstitialAd != null && interstitialAd.isValid();
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getLogTag() {
        return "ZYInterstitialAdapter";
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (interstitialAd != null) {
            int topPrice = getPrice();
            // The notice price is BaseConfig.getSecondPrice applied to getPrice(). The SDK's own
            // price appears only in the log.
            int price = BaseConfig.getSecondPrice(topPrice);
            interstitialAd.sendWinNotice(price);
            doBidSuccess();
            LogUtilsBridge.writeD(getLogTag(), "\u7ade\u80dc\u4e0a\u62a5\u6210\u529f" + " \u7ae0\u9c7c\u4ef7\u683c:" + getEcpm() + " \u4e0a\u62a5\u4e8c\u4ef7:" + price);
        } else {
            LogUtilsBridge.writeD(getLogTag(), "\u7ade\u80dc\u4e0a\u62a5\u5931\u8d25\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
            // When the ad object is missing, only logging and an error upload with code 70016
            // happen. No notice is sent.
            requestErrorLogUpLoad(String.valueOf(70016), " mInterstitialAd=" + interstitialAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        if (interstitialAd == null) {
            LogUtilsBridge.writeD(getLogTag(), "\u7ade\u8d25\u4e0a\u62a5\u5931\u8d25\uff0c\u5e7f\u544a\u5bf9\u8c61\u4e3a\u7a7a");
            requestErrorLogUpLoad(String.valueOf(70017), " mInterstitialAd=" + interstitialAd, getErrorTypeOther());
            return;
        }
        int price = winAdData.getPrice();
        // isLoadFail takes priority: true gives "1006". Otherwise a usable ad gives "1002", and an
        // unusable one gives "1005".
        String reason = isLoadFail ? "1006" : isUsable() ? "1002" : "1005";
        String adn = winAdData.getAdvertisers();
        // The winner's advertiser name goes through AdvertiserFrontMapper.toFrontCode before the
        // loss notice is sent.
        adn = AdvertiserFrontMapper.toFrontCode(adn);
        interstitialAd.sendLossNotice(price, reason, adn);
        doBidFail();
        LogUtilsBridge.writeD(getLogTag(), "\u7ade\u8d25\u4e0a\u62a5\u6210\u529f \u7ae0\u9c7c\u4ef7\u683c:" + getEcpm() + "  \u7ade\u80dc\u4fe1\u606f:" + winAdData + " isLoadFail:" + isLoadFail);
    }

    @Override
    public void destroyAd() {
        // After destroy the field is nulled, so pricing and bid calls fall into their null
        // branches.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public String getParentAdId() {
        if (interstitialAd != null) {
            return interstitialAd.getRequestId();
        }
        // Fixed id used once the ad is gone or was never created.
        return "zy_interstitial";
    }
}
