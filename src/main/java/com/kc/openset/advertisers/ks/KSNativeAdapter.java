/*
 * Loads a template-rendered feed ad through the SDK's load manager and shows its view for
 * BaseNativeBridge. toLoadAd builds a one-ad scene from the numeric position id, and the load
 * listener keeps the first ad. toShowAd attaches the interaction listener, asks the ad for its
 * view and hands that view to viewLoadToShow. mKsFeedAd and mFeedView are shared by showing, the
 * view-based event callbacks, pricing, validity and bid reports. Usability also depends on a cache
 * window measured from getStartCacheTime.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

/**
 * 快手信息流（模板渲染）adapter
 */
public class KSNativeAdapter extends BaseNativeBridge {

    private static final String FRONT = "KS";
    private static final String ADVERTISERS = "kuaishou";
    private static final String TAG = "KSNativeAdapter";

    private KsFeedAd mKsFeedAd;
    /**
     * Holds the view rendered by toShowAd. The interaction callbacks pass it to the bridge so that
     * each event is tied to the view that was shown.
     */
    private View mFeedView;

    @Override
    public void toLoadAd() {
        try {
            // A non-numeric position id makes parseLong throw, and the catch reports it as a load
            // failure with code 70015.
            KsScene mKsScene = new KsScene.Builder(Long.parseLong(getPosId())).adNum(1).build();
            loadAndSetAdLoadListener(mKsScene);
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e.toString());
        }
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    private void loadAndSetAdLoadListener(KsScene scene) {
        // Results arrive asynchronously; onError passes its code and message straight to
        // doAdLoadFailed.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad is kept, in line with adNum(1); a null or empty list
                    // counts as a load failure.
                    mKsFeedAd = list.get(0);
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "快手信息流广告加载成功，但是返回对象为空。list=" + list);
                }
            }
        });
    }

    @Override
    public void toShowAd(Activity activity) {
        // The callbacks read mFeedView when they fire, not when they are attached, so the view
        // assigned on the next line is the one they report.
        setAdPlayEventListener(mKsFeedAd);
        mFeedView = mKsFeedAd.getFeedView(activity);
        viewLoadToShow(mFeedView);
    }

    private void setAdPlayEventListener(KsFeedAd feedAd) {
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                doAdClick(mFeedView);
            }

            @Override
            public void onAdShow() {
                doAdImp(mFeedView);
            }

            @Override
            public void onDislikeClicked() {
                // A dislike click is reported to the bridge as a close of the view.
                doAdClose(mFeedView);
            }
        });
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mKsFeedAd != null) {
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            mKsFeedAd.setBidEcpm(getPrice(), secondPrice);
            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 快手价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsFeedAd=" + mKsFeedAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A loss caused by a load failure sends nothing to the ad object or the bridge.
        if (isLoadFail) return;
        if (mKsFeedAd != null) {
            AdExposureFailedReason adExposureFailedReason = KSInitAdapter.getBiddingFailReason(winAdData);
            // The loss reason is 2 while the ad is still usable (inside its cache window) and 3
            // otherwise.
            int lossReason = isUsable() ? 2 : 3;
            mKsFeedAd.reportAdExposureFailed(lossReason, adExposureFailedReason);
            doBidFail(KSInitAdapter.getBidFailExtraInfo(adExposureFailedReason, lossReason));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
        } else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsFeedAd=" + mKsFeedAd, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        // Both references are dropped, so isUsable turns false and the bid reports take their
        // error branch.
        mKsFeedAd = null;
        mFeedView = null;
    }

    @Override
    public boolean isUsable() {
        // Usable while an ad exists and the time elapsed since the cache start is below the
        // default cache time. Example: with the cache started at 10000, the clock at 40000 and a
        // limit of 1800000, the 30000 elapsed is below the limit, so the ad is usable. At exactly
        // the limit it is not.
        return mKsFeedAd != null && (SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime();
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
        if (mKsFeedAd != null) {
            return mKsFeedAd.getECPM();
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
        // A fixed string is returned as the parent id; nothing is read from the ad.
        return "ks_native";
    }
}
