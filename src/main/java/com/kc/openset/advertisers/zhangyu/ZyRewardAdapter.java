/*
 * Wraps an Octopus SDK reward video ad in the base reward bridge. toLoadAd creates the
 * RewardVideoAd with a listener that forwards every SDK lifecycle event (loaded, shown, clicked,
 * completed, rewarded, closed, failed) to the matching base callback. toShowAd lets the SDK
 * present the video in the given activity. Win and loss notices use the same request object, and
 * destroyAd releases it.
 */
package com.kc.openset.advertisers.zhangyu;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.octopus.ad.Octopus;
import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.RewardVideoAdListener;

public class ZyRewardAdapter extends BaseRewardBridge {

    /**
     * The single SDK request. Price, usability, request ID and bid notices all read it, and
     * destroyAd nulls it.
     */
    private RewardVideoAd rewardVideoAd;

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getLogTag() {
        return "ZYRewardAdapter";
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
     * SDK price while the request exists. Otherwise error 70043 is uploaded and the base default
     * price is returned.
     */
    @Override
    public int getEcpm() {
        if(rewardVideoAd != null){
            return rewardVideoAd.getPrice();
        }else {
            requestErrorLogUpLoad(String.valueOf(70043),"价格获取异常，广告对象为空");
        }
        return getAdObjIsNullBidDefaultPrice();
    }

    private RewardVideoAdListener createAdListener(){
        // Each SDK event maps one-to-one to a base callback. A load failure passes the SDK error
        // code through as a string.
        RewardVideoAdListener rewardVideoAdListener = new RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded() {
                doAdLoadSuccess();
                LogUtilsBridge.writeD(getLogTag(), "章鱼激励视频广告广告加载成功");
            }
            @Override
            public void onRewardVideoAdShown() {
                doAdImp();
            }

            @Override
            public void onRewardVideoAdClicked() {
                doAdClick();
            }

            @Override
            public void onRewardVideoCached(boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "章鱼激励视频广告广告是否缓存: " + b);
            }

            @Override
            public void onRewardVideoAdComplete() {
                doAdVideoEnd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                doAdReward();
            }

            @Override
            public void onRewardVideoAdClosed() {
                doAdClose();
            }

            @Override
            public void onRewardVideoAdFailedToLoad(int i) {
                doAdLoadFailed(String.valueOf(i),"章鱼激励视频广告加载失败!");
            }
        };
        return rewardVideoAdListener;
    }

    @Override
    public boolean isUsable() {
        // Usable only while the request exists and the SDK reports it valid.
        return rewardVideoAd != null && rewardVideoAd.isValid();
    }

    @Override
    public String getParentAdId() {
        return rewardVideoAd!=null?rewardVideoAd.getRequestId():"zy_reward";
    }

    @Override
    public void toLoadAd() {
        // The global SDK timeout comes from the base default before the request is built, and load
        // results are delivered to the listener created here.
        Octopus.setTimeout(getDefaultLoadTimeout());
        rewardVideoAd = new RewardVideoAd(getContext(), getPosId(),createAdListener());
        rewardVideoAd.openAdInNativeBrowser(true);
        rewardVideoAd.loadAd();
    }

    @Override
    public void toShowAd(Activity activity) {
        // Presentation is delegated entirely to the SDK with the caller's activity.
        rewardVideoAd.show(activity);
    }

    @Override
    public void bidFail(WinAdData winAdInfo, boolean isLoadFail) {
        if(rewardVideoAd == null) {
            LogUtilsBridge.writeD(getLogTag(), "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mRewardVideoAd=" + rewardVideoAd,getErrorTypeOther());
            return;
        }
        int ecpm = winAdInfo.getPrice();
        String reason = "1005";
        if(isLoadFail){
            reason = "1006";
        }else if(isUsable()){
            reason = "1002";
        }
        String adv = AdvertiserFrontMapper.toFrontCode(winAdInfo.getAdvertisers());
        rewardVideoAd.sendLossNotice(ecpm, reason, adv);
        doBidFail();
        LogUtilsBridge.writeD(getLogTag(), "竞败上报成功 章鱼价格:" + getEcpm() + "  竞胜信息:" + winAdInfo + " isLoadFail:" + isLoadFail);
    }


    @Override
    public void bidSuccess(LossAdData lossAdData) {
        // Reports a second price derived by BaseConfig from the base price. A missing request
        // uploads error 70016 instead.
        if(rewardVideoAd != null) {
            int ecpm = BaseConfig.getSecondPrice(getPrice());
            rewardVideoAd.sendWinNotice(ecpm);
            doBidSuccess();
            LogUtilsBridge.writeD(getLogTag(), "竞胜上报成功 章鱼价格:" + getEcpm()+" 上报二价:"+ecpm);
        }else {
            LogUtilsBridge.writeD(getLogTag() , "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " mRewardVideoAd=" + rewardVideoAd,getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        // After destroy, the field is null, so later bid calls and getEcpm take their fallback
        // paths.
        if(rewardVideoAd != null){
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }

}
