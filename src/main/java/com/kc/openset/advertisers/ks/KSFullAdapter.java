/*
 * Wraps an SDK full-screen video ad for the framework's full-screen bridge. toLoadAd requests one
 * ad for the numeric position id and keeps the first result in mKsFullScreenVideoAd. toShowAd
 * attaches the interaction listener and then plays the ad with a default play config. Bidding
 * reports the win or loss price pair back to the SDK object. Usability depends on the SDK's
 * isAdEnable rather than on a cache timer, and the impression is counted when the video starts.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseFullBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public class KSFullAdapter extends BaseFullBridge {

    private static final String FRONT = "KS";
    private static final String ADVERTISERS = "kuaishou";
    private static final String TAG = "KSFullAdapter";

    private KsFullScreenVideoAd mKsFullScreenVideoAd;

    @Override
    public void toLoadAd() {
        try {
            // A null or non-numeric position id makes Long.parseLong throw. The catch reports this
            // as load failure 70015.
            KsScene mKsScene = new KsScene.Builder(Long.parseLong(getPosId()))
                    .adNum(1).build();
            loadAndSetAdLoadListener(mKsScene);
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e.toString());
        }
    }

    @Override
    public boolean isLoadByActivity() {
        // Loading needs no Activity; one is first used when the ad is shown.
        return false;
    }

    private void loadAndSetAdLoadListener(KsScene scene) {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK error code becomes the failure code string.
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // An empty or null list counts as failure 70020 even though the load callback
                // fired. Otherwise only the first ad is kept.
                if (list != null && !list.isEmpty()) {
                    mKsFullScreenVideoAd = list.get(0);
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "快手全屏广告加载成功，但是返回对象为空。list=" + list);
                }
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                LogUtilsBridge.writeD(TAG, "onFullScreenVideoResult list=" + list);
            }
        });
    }

    @Override
    public void toShowAd(Activity activity) {
        setAdPlayEventListener(mKsFullScreenVideoAd);
        // The listener must be attached before showFullScreenVideoAd so that playback events from
        // this show reach the bridge. The play config is built with no options set.
        mKsFullScreenVideoAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().build());
    }

    private void setAdPlayEventListener(KsFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                doAdClick();
            }

            @Override
            public void onPageDismiss() {
                // Dismissing the page is what the bridge receives as the close event.
                doAdClose();
            }

            @Override
            public void onSkippedVideo() {
                doAdSkip();
            }

            @Override
            public void onVideoPlayEnd() {
                doAdVideoEnd();
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                // The player's what and extra values become the failure code and message strings.
                doAdShowFail(String.valueOf(what), String.valueOf(extra));
            }

            @Override
            public void onVideoPlayStart() {
                // The impression is reported at video start, before the video start event, and
                // again on each later start callback.
                doAdImp();
                doAdVideoStart();
            }
        });
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mKsFullScreenVideoAd != null) {
            // The second price comes from BaseConfig.getSecondPrice(getPrice()). The same pair
            // goes to setBidEcpm and to the framework's extra info.
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            mKsFullScreenVideoAd.setBidEcpm(getPrice(), secondPrice);
            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 快手价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsFullScreenVideoAd=" + mKsFullScreenVideoAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A loss caused by this adapter's own load failure returns with no report.
        if (isLoadFail) return;
        if (mKsFullScreenVideoAd != null) {
            AdExposureFailedReason adExposureFailedReason = KSInitAdapter.getBiddingFailReason(winAdData);
            int lossReason;
            // A still-usable ad gets loss reason 2 and an unusable one gets 3. This value is sent
            // both to the SDK and in the extra info.
            if (isUsable()) {
                lossReason = 2;
            } else {
                lossReason = 3;
            }
            mKsFullScreenVideoAd.reportAdExposureFailed(lossReason, adExposureFailedReason);
            doBidFail(KSInitAdapter.getBidFailExtraInfo(adExposureFailedReason, lossReason));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
        } else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsFullScreenVideoAd=" + mKsFullScreenVideoAd, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        mKsFullScreenVideoAd = null;
    }

    @Override
    public boolean isUsable() {
        // Usability is the null check plus the SDK's isAdEnable; no cache time is consulted here.
        return mKsFullScreenVideoAd != null && mKsFullScreenVideoAd.isAdEnable();
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public int getEcpm() {
        // Returns the SDK's own ECPM. With no ad object, it uploads error 70043 and returns the
        // fallback price instead.
        if (mKsFullScreenVideoAd != null) {
            return mKsFullScreenVideoAd.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        // Fixed parent id for the full-screen ad type.
        return "ks_full";
    }
}
