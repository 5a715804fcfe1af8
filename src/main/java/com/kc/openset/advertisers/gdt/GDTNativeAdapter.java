/*
 * Wraps one GDT express native ad for the shared native bridge. toLoadAd builds a NativeExpressAD
 * with a listener and asks for one ad, and onADLoaded stores the first returned view in
 * mNativeExpressADView. That one field is shared by every later step: price lookup, bid win and
 * loss reports, usability checks, showing, the request id and destroy all read it, and destroyAd
 * clears it. The listener turns SDK callbacks into the base class's doAd* calls. A load must
 * succeed before toShowAd, which renders the stored view and hands it to the base class to
 * display.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDTNativeAdapter extends BaseNativeBridge {
    private static final String TAG = "GDTNativeAdapter";
    private static final String ADVERTISERS = "guangdiantong";
    private static final String FRONT = "GDT";
    /**
     * Set only by onADLoaded. It is null before a successful load and after destroyAd, which is
     * why most methods check it before use.
     */
    private NativeExpressADView mNativeExpressADView;

    @Override
    public int getEcpm() {
        // With no loaded view there is no SDK price, so an error is logged and the base class's
        // fallback price is returned instead.
        if (mNativeExpressADView != null) {
            return mNativeExpressADView.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mNativeExpressADView != null) {
            // The win notice carries extra info built from the price the base class has already
            // settled. The same map is then converted for the bridge's own success report, so the
            // SDK and the bridge receive matching data.
            HashMap<String, Object> objectMap = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            mNativeExpressADView.sendWinNotification(objectMap);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(objectMap));
            LogUtilsBridge.w(TAG, "广点通信息流竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通信息流竞胜上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mNativeExpressADView=" + mNativeExpressADView, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        // The loss map is built before the null check, but it is only sent when a view exists;
        // otherwise only the error log is uploaded.
        Map<String, Object> objectMap = GDTInitAdapter.getBidFailExtraInfo(isLoadFail, winAdData);
        if (mNativeExpressADView != null) {
            mNativeExpressADView.sendLossNotification(objectMap);
            doBidFail(GDTInitAdapter.getBidSendInfo(objectMap));
            LogUtilsBridge.w(TAG, "广点通信息流竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通信息流竞败上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017),
                    " mNativeExpressADView=" + mNativeExpressADView, getErrorTypeOther());
        }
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

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    /**
     * GDT广告对象是否可用
     */
    @Override
    public boolean isUsable() {
        if (mNativeExpressADView != null) {
            return mNativeExpressADView.isValid();
        }
        return false;
    }

    @Override
    public void toLoadAd() {
        NativeExpressAD nativeExpressAD = createAndSetAdAllListener();
        // Requests exactly one ad, and onADLoaded keeps only the first element of the returned
        // list.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void toShowAd(Activity activity) {
        // render() is called on the loaded view before it is passed on. onRenderSuccess only logs,
        // and onRenderFail reports a show failure with code 70028.
        mNativeExpressADView.render();
        viewLoadToShow(mNativeExpressADView);
    }

    /**
     * 销毁广点通信息流广告
     */
    @Override
    public void destroyAd() {
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
            // Clearing the reference makes isUsable return false and sends later bid calls down
            // their error branch.
            mNativeExpressADView = null;
        }
    }

    @Override
    public String getParentAdId() {
        // Reads request_id from the SDK extra info. Any exception, such as a null view, a null map
        // or a value that is not a String, is returned as its text in place of an id.
        try {
            Map<String, Object> extraInfo = mNativeExpressADView.getExtraInfo();
            String requestId = (String) extraInfo.get("request_id");
            LogUtilsBridge.writeD(getLogTag(), "广点信息流广告唯一id=" + requestId);
            return requestId;
        } catch (Exception exception) {
            return exception.toString();
        }
    }

    /**
     * 创建广点通广告对象，并设置广告各种事件状态监听器
     *
     * @return 广点通信息流广告对象，用于请求
     */
    private NativeExpressAD createAndSetAdAllListener() {
        NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                // The same onNoAD callback is classified by stage: after a successful load it
                // counts as a show failure, otherwise as a load failure.
                if (isLoadSuccess()) {
                    doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                } else {
                    doAdLoadFailed(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                // A null or empty list is reported as a load failure with code 70020 rather than
                // as a success.
                if (ads != null && !ads.isEmpty()) {
                    mNativeExpressADView = ads.get(0);
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020),
                            "广点通信息流广告加载成功，但是返回对象为空。list=" + ads);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                doAdShowFail(String.valueOf(70028), "广点通信息流广告渲染失败");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtilsBridge.writeD(TAG, "onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                doAdImp(nativeExpressADView);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                doAdClick(nativeExpressADView);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                doAdClose(nativeExpressADView);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtilsBridge.writeD(TAG, "onADLeftApplication");
            }
        };
        // Full width with automatic height lets the SDK size the express view. The context and
        // position id both come from the base class.
        return new NativeExpressAD(getContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), getPosId(), adListener);
    }
}
