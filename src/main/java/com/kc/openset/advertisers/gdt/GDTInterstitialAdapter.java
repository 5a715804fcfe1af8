/*
 * Wraps the SDK's unified interstitial ad so that BaseInterstitialBridge can load, show, price and
 * report it. toLoadAd creates the SDK object with a listener and loads it. The listener's
 * callbacks then report load, impression, click, close and failure events to the bridge. All
 * methods share the one mInterstitialAD field, so showing, pricing, validity and bid reports
 * depend on a load having run and destroyAd not yet having cleared it. Bid outcomes go to the SDK
 * and, as JSON built by GDTInitAdapter, to the bridge.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GDTInterstitialAdapter extends BaseInterstitialBridge {

    private static final String ADVERTISERS = "guangdiantong";
    private static final String TAG = "GDTInterstitialAdapter";
    private static final String FRONT = "GDT";
    /**
     * Null before the first toLoadAd and again after destroyAd.
     */
    private UnifiedInterstitialAD mInterstitialAD;//广点通插屏广告对象

    /**
     * 加载广告
     */
    @Override
    public void toLoadAd() {
        // No media listener is attached here, so no video start or video end events reach the
        // bridge from this adapter.
        mInterstitialAD = createAndSetAdAllListener();
        mInterstitialAD.loadAD();
    }

    /**
     * 展示方法
     */
    @Override
    public void toShowAd(Activity activity) {
        // Precondition: a load has stored the SDK object, because it is used here without a null
        // check.
        mInterstitialAD.show(activity);
    }

    /**
     * 是否可用
     */
    @Override
    public boolean isUsable() {
        // This is true only while an SDK object exists and the SDK's isValid returns true.
        return mInterstitialAD != null && mInterstitialAD.isValid();
    }

    /**
     * 获取价格
     */
    @Override
    public int getEcpm() {
        // When nothing was loaded, an error is uploaded and the bridge's default price is
        // returned; otherwise the SDK's eCPM is returned as reported.
        if (mInterstitialAD == null) {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
        return mInterstitialAD.getECPM();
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
            // A null ad object, a null extra-info map or a non-String "request_id" throws here and
            // is handled by the catch.
            String requestId = (String) mInterstitialAD.getExtraInfo().get("request_id");
            LogUtilsBridge.writeD(getLogTag(), "广点通插屏广告唯一id=" + requestId);
            return requestId;
        } catch (Exception e) {
            // The exception's text is returned in place of the id.
            return e.toString();
        }
    }

    /**
     * 销毁广告
     */
    @Override
    public void destroyAd() {
        // Does nothing when no ad exists; after clearing the field, bid reports take their error
        // branch.
        if (mInterstitialAD != null) {
            mInterstitialAD.destroy();
            mInterstitialAD = null;
        }
    }

    /**
     * 广点通插屏需要activity创建
     */
    @Override
    public boolean isLoadByActivity() {
        return true;
    }

    /**
     * 创建广告并设置基础回调监听
     */
    private UnifiedInterstitialAD createAndSetAdAllListener() {
        // Receive, exposure, click and close become bridge events; the remaining callbacks only
        // log.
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
                // The same SDK error is reported as a show failure once the load has succeeded,
                // and as a load failure before that.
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
                // A render failure carries no SDK error, so a fixed code and message are reported
                // instead.
                doAdShowFail(String.valueOf(70028), "广点通插屏广告渲染失败");
            }
        });
    }

    /**
     * 竞价成功上报
     */
    @Override
    public void bidSuccess(LossAdData data) {
        // The win map is sent to the SDK first; the same map in JSON form then goes to
        // doBidSuccess.
        if (mInterstitialAD != null) {
            HashMap<String, Object> bidSuccessExtraInfo = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            mInterstitialAD.sendWinNotification(bidSuccessExtraInfo);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(bidSuccessExtraInfo));
            LogUtilsBridge.w(TAG, "广点通插屏竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通插屏竞胜上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017), " mInterstitialAD=" + mInterstitialAD, getErrorTypeOther());
        }
    }

    /**
     * 竞价失败上报
     */
    @Override
    public void bidFail(WinAdData data, boolean isLoadFail) {
        // Reads the winner's price and advertiser before the null check, so data must not be null.
        Map<String, Object> bidFailExtraInfo = GDTInitAdapter.getBidFailExtraInfo(isLoadFail, data);
        if (mInterstitialAD != null) {
            mInterstitialAD.sendLossNotification(bidFailExtraInfo);
            doBidFail(GDTInitAdapter.getBidSendInfo(bidFailExtraInfo));
            LogUtilsBridge.w(TAG, "广点通插屏竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通插屏竞败上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017), " mInterstitialAD=" + mInterstitialAD, getErrorTypeOther());
        }
    }
}
