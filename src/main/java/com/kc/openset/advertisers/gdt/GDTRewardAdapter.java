/*
 * Wraps a third-party RewardVideoAD in the BaseRewardBridge contract. toLoadAd creates the ad with
 * a listener and starts loading, and the listener forwards each SDK callback to the matching
 * bridge do* method, such as load success, start, impression, reward, click, end and close. The
 * single mRewardVideoAD field is the shared state: toLoadAd sets it, the show, usability, price,
 * id and bid-report methods read it, and destroyAd clears it, so toLoadAd has to run first. Bid
 * outcomes go both to the SDK as win or loss notifications and to the bridge, using payloads built
 * by GDTInitAdapter helpers.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GDTRewardAdapter extends BaseRewardBridge {

    private static final String ADVERTISERS = "guangdiantong";
    private static final String TAG = "GDTRewardAdapter";
    private static final String FRONT = "GDT";
    /**
     * Null before the first load and after destroyAd; getEcpm, isUsable and both bid reports
     * branch on that null.
     */
    private RewardVideoAD mRewardVideoAD;//广点通激励广告对象

    /**
     * 加载广告
     */
    @Override
    public void toLoadAd() {
        // Each load builds a fresh ad object and replaces any earlier one; loadAD is called only
        // after the field holds it.
        mRewardVideoAD = createAndSetAdAllListener(getPosId());
        mRewardVideoAD.loadAD();//调用加载广告接口
    }

    /**
     * 展示方法
     */
    @Override
    public void toShowAd(Activity activity) {
        // Calls the SDK directly on the field, so it depends on toLoadAd having set it; isUsable
        // tells whether it is set and still valid.
        mRewardVideoAD.showAD();
    }

    /**
     * 是否可用
     */
    @Override
    public boolean isUsable() {
        // False after destroyAd or before loading, and also when the SDK reports the loaded ad as
        // no longer valid.
        return mRewardVideoAD != null && mRewardVideoAD.isValid();
    }

    /**
     * 获取价格
     */
    @Override
    public int getEcpm() {
        // With no ad object there is no SDK price to read, so an error log is sent and the base
        // class's default bid price is returned instead.
        if (mRewardVideoAD == null) {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        return mRewardVideoAD.getECPM();
    }

    /**
     * 获取本公司渠道
     */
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

    /**
     * 获取第三方广告的唯一id
     */
    @Override
    public String getParentAdId() {
        try {
            // If the ad is null or its extra info is null, the exception text is returned in place
            // of an id; a missing key simply yields null.
            Map<String, Object> extraInfo = mRewardVideoAD.getExtraInfo();
            String requestId = (String) extraInfo.get("request_id");
            LogUtilsBridge.writeD(getLogTag(), "广点通激励广告唯一id=" + requestId);
            return requestId;
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * 销毁广告
     */
    @Override
    public void destroyAd() {
        // Only drops the reference, after which isUsable is false, getEcpm returns the default
        // price and both bid reports take their error branch.
        mRewardVideoAD = null;
    }

    /**
     * 是否由activity 激活adSdk
     */
    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    /**
     * 创建广告并设置基础回调监听
     */
    private RewardVideoAD createAndSetAdAllListener(String posId) {
        return new RewardVideoAD(getContext(), posId, new RewardVideoADListener() {
            /**
             * 广告加载成功，可在此回调后进行广告展示
             *
             */
            @Override
            public void onADLoad() {
                doAdLoadSuccess();
            }

            /**
             * 视频素材缓存成功
             */
            @Override
            public void onVideoCached() {
                // Caching is only logged; load success has already been signalled through
                // onADLoad.
                LogUtilsBridge.writeD(TAG, "onVideoCached");
            }

            /**
             * 激励视频开始展示
             */
            @Override
            public void onADShow() {
                // The SDK's show callback counts as video start, while the exposure callback below
                // is what the bridge counts as an impression.
                doAdVideoStart();
            }

            /**
             * 激励视频曝光
             */
            @Override
            public void onADExpose() {
                doAdImp();
            }

            /**
             * 激励视频触发激励（观看视频大于一定时长或者视频播放完毕）
             */
            @Override
            public void onReward(Map<String, Object> map) {
                // The reward details map from the SDK is ignored; only the fact of the reward is
                // forwarded.
                doAdReward();
            }

            /**
             * 激励视频广告被点击
             */
            @Override
            public void onADClick() {
                doAdClick();
            }

            /**
             * 激励视频播放完毕
             */
            @Override
            public void onVideoComplete() {
                doAdVideoEnd();
            }

            /**
             * 激励视频广告被关闭
             */
            @Override
            public void onADClose() {
                doAdClose();
            }

            /**
             * 广告流程出错
             */
            @Override
            public void onError(AdError adError) {

                // One SDK error callback serves both phases, so isLoadSuccess decides how it is
                // reported: after a successful load it is a show failure, and before that it is a
                // load failure.
                if (isLoadSuccess()) {
                    doAdShowFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                } else {
                    doAdLoadFailed(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }
            }
        });
    }

    /**
     * 竞价成功上报
     */
    @Override
    public void bidSuccess(LossAdData data) {
        if (mRewardVideoAD != null) {
            // The price from getPrice goes into the win payload, and the same map is sent to the
            // SDK and converted for the bridge report.
            int bidPrice = getPrice();
            HashMap<String, Object> bidSuccessExtraInfo = GDTInitAdapter.getBidSuccessExtraInfo(bidPrice);
            mRewardVideoAD.sendWinNotification(bidSuccessExtraInfo);//竞价成功调用
            doBidSuccess(GDTInitAdapter.getBidSendInfo(bidSuccessExtraInfo));//上报给openSet
            LogUtilsBridge.w(TAG, "广点通激励竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通激励竞胜上报调用失败");
            // Without an ad object nothing reaches the SDK or doBidSuccess; the error log records
            // the null reference.
            requestErrorLogUpLoad(String.valueOf(70017), " mRewardVideoAD" + "=" + mRewardVideoAD, getErrorTypeOther());
        }
    }

    /**
     * 竞价失败上报
     */
    @Override
    public void bidFail(WinAdData data, boolean isLoadFail) {
        // The loss payload is built from isLoadFail and the winner data before the null check, so
        // it is computed even when it is not sent.
        Map<String, Object> bidFailExtraInfo = GDTInitAdapter.getBidFailExtraInfo(isLoadFail, data);
        if (mRewardVideoAD != null) {
            mRewardVideoAD.sendLossNotification(bidFailExtraInfo);
            doBidFail(GDTInitAdapter.getBidSendInfo(bidFailExtraInfo));
            LogUtilsBridge.w(TAG, "广点通激励竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通激励竞败上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017), " mRewardVideoAD" + "=" + mRewardVideoAD, getErrorTypeOther());
        }
    }
}
