/*
 * Wraps an SDK draw ad for the framework's draw native bridge. toLoadAd builds a one-ad scene from
 * the position id and requests a draw ad; the first ad returned is kept in mKsDrawAd and reported
 * as loaded. toShowAd attaches the interaction listener, creates the draw view and hands it to the
 * bridge. The bidding callbacks then report win or loss prices back to the SDK ad object.
 * mKsDrawAd is the shared state: destroyAd clears it, and the bid, price and usability methods
 * each check it for null first.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.kc.openset.ad.base.bridge.BaseDrawNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public class KSDrawNativeAdapter extends BaseDrawNativeBridge {

    private static final String FRONT = "KS";
    private static final String ADVERTISERS = "kuaishou";
    private static final String TAG = "KSNativeAdapter";

    private KsDrawAd mKsDrawAd;
    /**
     * Holds the view created by getDrawView, so that listener callbacks can pass it to the bridge
     * events. It stays null until toShowAd runs.
     */
    private View mDrawView;

    @Override
    public void toLoadAd() {
        try {
            // Long.parseLong throws NumberFormatException for a null or non-numeric position id.
            // The catch turns that, or any other exception raised while starting the load, into a
            // load failure with code 70015.
            KsScene mKsScene = new KsScene.Builder(Long.parseLong(getPosId())).adNum(1).build();
            loadAndSetAdLoadListener(mKsScene);
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e.toString());
        }
    }

    @Override
    public boolean isLoadByActivity() {
        // Loading here uses no Activity; one is needed only in toShowAd.
        return false;
    }

    private void loadAndSetAdLoadListener(KsScene scene) {
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                // Although adNum is 1, the list is checked for null or empty. Only its first
                // element is kept; any further ads are ignored.
                if (list != null && !list.isEmpty()) {
                    mKsDrawAd = list.get(0);
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "快手banner广告加载成功，但是返回对象为空。list=" + list);
                }
            }

            @Override
            public void onError(int i, String s) {
                // The SDK's integer error code is forwarded as the failure code string, with its
                // message unchanged.
                doAdLoadFailed(String.valueOf(i), s);
            }
        });
    }

    @Override
    public void toShowAd(Activity activity) {
        // The callbacks read mDrawView, which is assigned on the next line, so events are reported
        // against the same view handed to drawNativeLoadToShow.
        setAdPlayEventListener(mKsDrawAd);
        mDrawView = mKsDrawAd.getDrawView(activity);
        drawNativeLoadToShow(mDrawView);
    }

    private void setAdPlayEventListener(KsDrawAd draw) {
        draw.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                doAdClick(mDrawView);
            }

            @Override
            public void onAdShow() {
                doAdImp(mDrawView);
            }

            @Override
            public void onVideoPlayEnd() {
                doAdVideoComplete(mDrawView);
            }

            @Override
            public void onVideoPlayError() {
                // A playback error is reported as a show failure with the fixed code 70031, rather
                // than as a view event.
                doAdShowFail(String.valueOf(70031), "快手draw信息流广告视频播放失败");
            }

            @Override
            public void onVideoPlayPause() {
                doAdVideoPause(mDrawView);
            }

            @Override
            public void onVideoPlayResume() {
                doAdVideoContinuePlay(mDrawView);
            }

            @Override
            public void onVideoPlayStart() {
                doAdVideoStart(mDrawView);
            }
        });
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mKsDrawAd != null) {
            // The second price is derived from getPrice() by BaseConfig.getSecondPrice. The same
            // price pair goes to the SDK through setBidEcpm and to the framework through the extra
            // info.
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            mKsDrawAd.setBidEcpm(getPrice(), secondPrice);
            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 快手价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsDrawAd=" + mKsDrawAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A loss caused by this adapter's own load failure returns before any report or log.
        if (isLoadFail) return;
        if (mKsDrawAd != null) {
            AdExposureFailedReason adExposureFailedReason = KSInitAdapter.getBiddingFailReason(winAdData);
            int lossReason;
            // A still-usable ad is reported with reason 2; an expired one gets 3. The same value
            // goes to reportAdExposureFailed and to the extra info.
            if (isUsable()) {
                lossReason = 2;
            } else {
                lossReason = 3;
            }
            mKsDrawAd.reportAdExposureFailed(lossReason, adExposureFailedReason);
            doBidFail(KSInitAdapter.getBidFailExtraInfo(adExposureFailedReason, lossReason));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
        } else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsDrawAd=" + mKsDrawAd, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        mKsDrawAd = null;
    }

    @Override
    public boolean isUsable() {
        // Usable only while the ad exists and the elapsedRealtime time since getStartCacheTime is
        // below getDefaultCacheTime. For example, with a cache start at 10000 ms and a default of
        // 30000 ms, the ad stops being usable at 40000 ms.
        return mKsDrawAd != null && (SystemClock.elapsedRealtime() - getStartCacheTime()) < getDefaultCacheTime();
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
        // Without an ad object, this uploads error 70043 and returns the fallback from
        // getAdObjIsNullBidDefaultPrice instead of throwing.
        if (mKsDrawAd != null) {
            return mKsDrawAd.getECPM();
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
        // Fixed parent id for this ad type, distinct from the full-screen adapter's "ks_full".
        return "ks_draw";
    }
}
