/*
 * Wraps a full-screen video ad from the SDK's UnifiedInterstitialAD class so that BaseFullBridge
 * can load, show, price and report it. toLoadAd builds the SDK object with an ad listener,
 * attaches a media listener and starts the load. From then on the SDK's callbacks drive the
 * bridge's load, show, impression, click, video and close events. Every method works on the single
 * mFullVideoAD field, so showing, pricing, validity checks and bid reports all depend on a load
 * having run and destroyAd not having cleared it since.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseFullBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GDTFullAdapter extends BaseFullBridge {

    private static final String ADVERTISERS = "guangdiantong";
    private static final String TAG = "GDTFullAdapter";
    private static final String FRONT = "GDT";
    /**
     * Assigned by toLoadAd and set back to null by destroyAd. isUsable, getEcpm, destroyAd and
     * both bid reports check it for null first; toShowAd and getParentAdId read it without a
     * check.
     */
    private UnifiedInterstitialAD mFullVideoAD;//广点通全屏视频广告对象

    /**
     * 加载广告
     */
    @Override
    public void toLoadAd() {
        // Each load creates a fresh SDK object bound to getActivity() and getPosId(), and the
        // field then points at that object.
        mFullVideoAD = createAndSetAdAllListener();
        // The media listener is attached before the load starts, so the video callbacks are in
        // place for every event of this load.
        setMediaListener(mFullVideoAD);
        mFullVideoAD.loadFullScreenAD();
    }

    /**
     * 展示方法
     */
    @Override
    public void toShowAd(Activity activity) {
        // Precondition: toLoadAd has run and destroyAd has not, because the field is used here
        // without a null check.
        mFullVideoAD.showFullScreenAD(activity);
    }

    /**
     * 是否可用
     */
    @Override
    public boolean isUsable() {
        // This is true only while an SDK object exists and the SDK's isValid returns true, so it
        // turns false right after destroyAd.
        return mFullVideoAD != null && mFullVideoAD.isValid();
    }

    /**
     * 获取价格
     */
    @Override
    public int getEcpm() {
        // With no SDK object, an error is uploaded and the bridge's default price is returned, so
        // callers always get an int back.
        if (mFullVideoAD == null) {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        return mFullVideoAD.getECPM();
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

    /**
     * 获取第三方广告的唯一id
     */
    @Override
    public String getParentAdId() {
        try {
            // Reads the "request_id" entry from the SDK's extra-info map. A null ad object, a null
            // map or a non-String value throws, and control drops into the catch.
            String requestId = (String) mFullVideoAD.getExtraInfo().get("request_id");
            LogUtilsBridge.writeD(getLogTag(), "广点通全屏视频广告唯一id=" + requestId);
            return requestId;
        } catch (Exception e) {
            // On any exception, the exception's own text is returned in place of an id, so callers
            // never see the throw.
            return e.toString();
        }
    }

    /**
     * 销毁广告
     */
    @Override
    public void destroyAd() {
        // The guard makes repeated calls, or a call before any load, do nothing. Once the field is
        // null, isUsable is false and later bid reports take their error branch.
        if (mFullVideoAD != null) {
            mFullVideoAD.destroy();
            mFullVideoAD = null;
        }
    }

    /**
     * 广点通全屏视频需要activity创建
     */
    @Override
    public boolean isLoadByActivity() {
        // Returns true; getActivity() is read when createAndSetAdAllListener builds the SDK
        // object.
        return true;
    }

    /**
     * 创建广告并设置基础回调监听
     */
    private UnifiedInterstitialAD createAndSetAdAllListener() {
        // The listener turns SDK events into bridge events: receive becomes load success, exposure
        // becomes impression, click becomes click and close becomes close. The opened, cached,
        // left-application and render-success callbacks only log.
        return new UnifiedInterstitialAD(getActivity(), getPosId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                doAdLoadSuccess();
            }

            @Override
            public void onVideoCached() {
                LogUtilsBridge.writeD(TAG, "onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                // onNoAD can arrive before or after a successful load. isLoadSuccess decides
                // whether the same SDK error code and message are reported as a show failure or as
                // a load failure.
                if (isLoadSuccess()) {
                    doAdShowFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                } else {
                    doAdLoadFailed(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
                LogUtilsBridge.writeD(TAG, "onADOpened");
            }

            @Override
            public void onADExposure() {
                doAdImp();
            }

            @Override
            public void onADClicked() {
                doAdClick();
            }

            @Override
            public void onADLeftApplication() {
                LogUtilsBridge.writeD(TAG, "onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                doAdClose();
            }

            @Override
            public void onRenderSuccess() {
                LogUtilsBridge.writeD(TAG, "onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                // A render failure comes with no SDK error, so a fixed code and message are
                // reported as a show failure.
                doAdShowFail(String.valueOf(70028), "广点通全屏视频广告渲染失败");
            }
        });
    }

    /**
     * 设置视频播放状态监听
     */
    private void setMediaListener(UnifiedInterstitialAD ad) {
        // Only video start, video completion and video error reach the bridge; the other media
        // callbacks just write debug logs.
        ad.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                LogUtilsBridge.writeD(TAG, "onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                LogUtilsBridge.writeD(TAG, "onVideoLoading");
            }

            @Override
            public void onVideoReady(long duration) {
                LogUtilsBridge.writeD(TAG, "onVideoReady 视频时长=" + duration);
            }

            @Override
            public void onVideoStart() {
                doAdVideoStart();
            }

            @Override
            public void onVideoPause() {
                LogUtilsBridge.writeD(TAG, "onVideoPause");
            }

            @Override
            public void onVideoComplete() {
                doAdVideoEnd();
            }

            @Override
            public void onVideoError(AdError adError) {
                // Video playback errors are treated as show failures, the same way render failures
                // and post-load onNoAD are.
                doAdShowFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
            }

            @Override
            public void onVideoPageOpen() {
                LogUtilsBridge.writeD(TAG, "onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose() {
                LogUtilsBridge.writeD(TAG, "onVideoPageClose");
            }
        });
    }

    /**
     * 竞价成功上报
     */
    @Override
    public void bidSuccess(LossAdData data) {
        // A win is reported only when an SDK object exists. One extra-info map goes to the SDK,
        // and the same map, turned into JSON, goes to the bridge, so both see the same figures.
        // Example: if getPrice() is 500, the map holds expectCostPrice 500 and highestLossPrice
        // equal to BaseConfig.getSecondPrice(500).
        if (mFullVideoAD != null) {
            HashMap<String, Object> bidSuccessExtraInfo = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            mFullVideoAD.sendWinNotification(bidSuccessExtraInfo);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(bidSuccessExtraInfo));
            LogUtilsBridge.w(TAG, "广点通全屏视频竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通全屏视频竞胜上报调用失败");
            // With no SDK object, nothing is sent to the SDK or the bridge; only the error upload
            // goes out, and its message shows the field as null.
            requestErrorLogUpLoad(String.valueOf(70017), " mFullVideoAD=" + mFullVideoAD, getErrorTypeOther());
        }
    }

    /**
     * 竞价失败上报
     */
    @Override
    public void bidFail(WinAdData data, boolean isLoadFail) {
        // This map is built before the null check, so data must be non-null even when there is no
        // SDK object; the helper reads the winner's price and advertiser from it.
        Map<String, Object> bidFailExtraInfo = GDTInitAdapter.getBidFailExtraInfo(isLoadFail, data);
        if (mFullVideoAD != null) {
            // isLoadFail changes only the lossReason value in the map; the loss report is sent to
            // the SDK either way.
            mFullVideoAD.sendLossNotification(bidFailExtraInfo);
            doBidFail(GDTInitAdapter.getBidSendInfo(bidFailExtraInfo));
            LogUtilsBridge.w(TAG, "广点通全屏视频竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通全屏视频竞败上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017), " mFullVideoAD=" + mFullVideoAD, getErrorTypeOther());
        }
    }
}
