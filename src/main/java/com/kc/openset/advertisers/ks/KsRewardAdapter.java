/*
 * Loads a KsAdSDK reward video ad for the position id, keeps the first ad returned and reports
 * load, bidding and playback events to BaseRewardBridge. The expected order is toLoadAd, then the
 * load callback storing mKsRewardVideoAd, then bidSuccess or bidFail and toShowAd, all of which
 * use the stored ad. toShowAd attaches the interaction listener before showing, and destroyAd
 * clears the ad.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;
import java.util.Map;

public class KsRewardAdapter extends BaseRewardBridge {
    private static final String TAG = "KsRewardAdapter";
    /**
     * Set only when a load returns a non-empty list; null before that and after destroyAd.
     */
    private KsRewardVideoAd mKsRewardVideoAd;

    private static final String ADVERTISERS = "kuaishou";
    private static final String FRONT = "KS";

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public int getEcpm() {
        // Uses the SDK's own ECPM. Without an ad, it uploads error 70043 and falls back to the
        // base class's default bid price.
        if (mKsRewardVideoAd != null) {
            return mKsRewardVideoAd.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }


    @Override
    public void toLoadAd() {
        try {
            KsScene rewardScene = new KsScene.Builder(Long.parseLong(getPosId()))
                    .screenOrientation(1)
                    .build();
            loadAndSetAdLoadListener(rewardScene);
        } catch (Exception e) {
            // Only exceptions thrown synchronously, such as a bad position id, end up here;
            // SDK-side failures arrive through onError.
            doAdLoadFailed(String.valueOf(70015), e.toString());
        }
    }

    @Override
    public void toShowAd(Activity activity) {
        // Called after a successful load. The listener is attached before showRewardVideoAd, so
        // the play-start and impression events from this show reach the bridge.
        setAdPlayEventListener(mKsRewardVideoAd);
        mKsRewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
    }

    /**
     * 拉取快手广告，成功后保存广告实例对象
     */
    private void loadAndSetAdLoadListener(KsScene scene) {
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                //加载失败回调
                doAdLoadFailed(String.valueOf(code), msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                //加载成功回调
                if (adList != null && !adList.isEmpty()) {
                    mKsRewardVideoAd = adList.get(0);
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "快手全屏广告加载成功，但是返回对象为空。list=" + adList);
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                LogUtilsBridge.writeD(TAG, "onRewardVideoResult");
            }
        });
    }


    @Override
    public boolean isUsable() {
        // Usable only when an ad is held and the SDK reports it as still enabled.
        return mKsRewardVideoAd != null && mKsRewardVideoAd.isAdEnable();
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // A loss caused by a failed load sends no report to the SDK.
        if (isLoadFail) {
            return;
        }
        if (mKsRewardVideoAd == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsRewardVideoAd=" + mKsRewardVideoAd, getErrorTypeOther());
            return;
        }
        // The failure reason is derived from the winner's data by KSInitAdapter and reused in the
        // extra info below.
        AdExposureFailedReason failedReason = KSInitAdapter.getBiddingFailReason(winAdData);
        int status;
        // Status 2 is reported while the ad is still usable, 3 otherwise; the same number goes to
        // the SDK and into doBidFail's extra info.
        if (isUsable()) {
            mKsRewardVideoAd.reportAdExposureFailed(2, failedReason);
            status = 2;
        } else {
            mKsRewardVideoAd.reportAdExposureFailed(3, failedReason);
            status = 3;
        }
        doBidFail(KSInitAdapter.getBidFailExtraInfo(failedReason, status));
        LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + isLoadFail);
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mKsRewardVideoAd != null) {
            // The second price is computed by BaseConfig from getPrice(), and both values go to
            // the SDK and to doBidSuccess. The log line prints getEcpm(), the SDK's own ECPM,
            // which can differ from getPrice().
            int secondPrice = BaseConfig.getSecondPrice(getPrice());
            //上传竞价结果
            mKsRewardVideoAd.setBidEcpm(getPrice(), secondPrice);
            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secondPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 快手价格:" + getEcpm() + " 上报二价:" + secondPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsRewardVideoAd=" + mKsRewardVideoAd, getErrorTypeOther());
        }
    }

    @Override
    public String getParentAdId() {
        // A fixed id is used for every reward ad instead of a per-item id.
        return "ks_reward";
    }

    @Override
    public void destroyAd() {
        mKsRewardVideoAd = null;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * 设置广告展示回调
     */
    private void setAdPlayEventListener(KsRewardVideoAd ksRewardVideoAd) {
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                //视频关闭回调
                doAdClose();
            }

            // The two int error values reach doAdShowFail as strings.
            @Override
            public void onVideoPlayError(int i, int i1) {
                //视频播放出错回调
                doAdShowFail(String.valueOf(i), String.valueOf(i1));
            }

            @Override
            public void onVideoPlayEnd() {
                //视频播放完成回调
                doAdVideoEnd();
            }

            @Override
            public void onVideoPlayStart() {
                //视频开始播放回调
                doAdImp();
                doAdVideoStart();
            }

            // The play duration is not passed on; a skip is reported only through doAdSkip.
            @Override
            public void onVideoSkipToEnd(long playDuration) {
                //点击跳过并且播放完回调
                doAdSkip();
            }

            // Only this no-argument onRewardVerify reaches doAdReward; the map overload, the
            // extra-reward callback and the step callback do nothing or only log.
            @Override
            public void onRewardVerify() {
                //激励发放回调
                doAdReward();
            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {
                //激励发放回调
            }

            @Override
            public void onAdClicked() {
                //广告被点击回调
                doAdClick();
            }

            @Override
            public void onExtraRewardVerify(int i) {
                //激励达到上限，获得额外奖励回调
                LogUtilsBridge.writeD(TAG, "onExtraRewardVerify");
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {
                //激励二次弹窗回调
                LogUtilsBridge.writeD(TAG, "onRewardStepVerify");
            }
        });
    }
}
