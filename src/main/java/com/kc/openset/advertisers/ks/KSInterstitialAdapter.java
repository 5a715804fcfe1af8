/*
 * Loads and shows a landscape or portrait interstitial through the SDK's load manager for
 * BaseInterstitialBridge. toLoadAd builds a scene from the numeric position id and the
 * orientation. The load listener stores the first ad returned, and toShowAd attaches the
 * interaction listener and then shows it. The stored mKsInterstitialAd is shared by showing,
 * pricing, validity and bid reports; destroyAd only drops the reference. Bid outcomes go to the ad
 * object and then to the bridge, with maps from KSInitAdapter.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.bean.Orientation;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

/**
 * 快手插屏（竖屏、横屏）adapter
 */
public class KSInterstitialAdapter extends BaseInterstitialBridge {

    private static final String FRONT = "KS";
    private static final String ADVERTISERS = "kuaishou";
    private static final String TAG = "KSInterstitialAdapter";

    /**
     * Set only when the load listener gets a non-empty list, and cleared by destroyAd.
     */
    private KsInterstitialAd mKsInterstitialAd;

    @Override
    public void toLoadAd() {
        try {
            // Long.parseLong throws on a position id such as "abc" or an empty string. The catch
            // turns that, or any builder error, into a load failure with code 70015. Example:
            // position id "123456" with HORIZONTAL orientation builds a scene with
            // screenOrientation 2 and one ad.
            KsScene mKsScene = new KsScene.Builder(Long.parseLong(getPosId()))
                    .screenOrientation(getOrientation() == Orientation.HORIZONTAL ? 2 : 1)//2横屏，1竖屏
                    .adNum(1).build();
            loadAndSetAdLoadListener(mKsScene);
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e.toString());
        }
    }

    @Override
    public boolean isLoadByActivity() {
        // Returns false: no activity is needed to load, and the activity is supplied only at show
        // time.
        return false;
    }

    private void loadAndSetAdLoadListener(KsScene scene) {
        // The result arrives asynchronously in this listener; an error code and message from
        // onError are passed straight to doAdLoadFailed.
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtilsBridge.writeD(TAG, "onRequestResult number=" + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // Only the first ad is kept, in line with adNum(1). A null or empty list is
                // reported as a load failure even though the request itself returned.
                if (list != null && !list.isEmpty()) {
                    mKsInterstitialAd = list.get(0);
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "快手插屏广告加载成功，但是返回对象为空。list=" + list);
                }
            }
        });
    }

    @Override
    public void toShowAd(Activity activity) {
        // The interaction listener is attached right before showing, so impression, click and
        // close events from this show reach the bridge. A load must have stored the ad first.
        setAdPlayEventListener(mKsInterstitialAd);
        mKsInterstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().build());
    }

    private void setAdPlayEventListener(KsInterstitialAd ad) {
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                doAdClick();
            }

            @Override
            public void onAdShow() {
                doAdImp();
            }

            @Override
            public void onAdClosed() {
                doAdClose();
            }
        });
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mKsInterstitialAd != null) {
            // Example: if getPrice() is 800, setBidEcpm receives 800 and BaseConfig's second price
            // for 800, and the same pair is sent to the bridge.
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            mKsInterstitialAd.setBidEcpm(getPrice(), secondPrice);
            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 快手价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsInterstitialAd=" + mKsInterstitialAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A loss caused by a load failure is not reported at all, neither to the ad object nor to
        // the bridge.
        if (isLoadFail) return;
        if (mKsInterstitialAd != null) {
            AdExposureFailedReason adExposureFailedReason = KSInitAdapter.getBiddingFailReason(winAdData);
            // The loss reason is 2 while the ad is still usable and 3 otherwise. It goes to the ad
            // object and is echoed in the bridge info together with the failure reason built from
            // the winner.
            int lossReason = isUsable() ? 2 : 3;
            mKsInterstitialAd.reportAdExposureFailed(lossReason, adExposureFailedReason);
            doBidFail(KSInitAdapter.getBidFailExtraInfo(adExposureFailedReason, lossReason));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
        } else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsInterstitialAd=" + mKsInterstitialAd, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        // Only the reference is dropped. isUsable then becomes false and later bid reports take
        // their error branch.
        mKsInterstitialAd = null;
    }

    @Override
    public boolean isUsable() {
        // This is true only while an ad is stored and the SDK's isAdEnable returns true.
        return mKsInterstitialAd != null && mKsInterstitialAd.isAdEnable();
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
        if (mKsInterstitialAd != null) {
            return mKsInterstitialAd.getECPM();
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
        // A fixed string is returned as the parent id; no per-request id is read from the ad.
        return "ks_interstitial";
    }
}
