/*
 * Wraps the GDT UnifiedBannerView as a banner bridge. toLoadAd builds the view with a listener
 * that forwards SDK events (click, close, exposure, receive, no-ad) to the base class's do*
 * callbacks, and keeps only a weak reference to the view. getEcpm, isUsable, getParentAdId, the
 * win and loss notices, toShowAd and destroyAd all read the view through that reference. Each of
 * them takes an error-report or default branch when the reference is null or cleared, so toLoadAd
 * must run before any of them does real work.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kc.openset.ad.base.bridge.BaseBannerBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.view.util.SmartUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GDTBannerAdapter extends BaseBannerBridge {

    private static final String TAG = "GDTBannerAdapter";
    private static final String ADVERTISERS = GDTConfig.ADVERTISERS;

    private static final String FRONT = GDTConfig.FRONT;

    /**
     * Held weakly, so once nothing else references the view, every method below sees null and
     * takes its fallback branch.
     */
    private WeakReference<UnifiedBannerView> mUnifiedBannerView;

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
    public void destroyAd() {
        // The view is destroyed only while it is still reachable, but the reference is cleared in
        // either case, so any later call takes the null branches.
        if (mUnifiedBannerView != null && mUnifiedBannerView.get() != null) {
            mUnifiedBannerView.get().destroy();
        }
        mUnifiedBannerView = null;
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isLoadFail) {
        Map<String, Object> ext = GDTInitAdapter.getBidFailExtraInfo(isLoadFail, winAdData);
        if (mUnifiedBannerView != null && mUnifiedBannerView.get() != null) {
            //竞败上报调用
            mUnifiedBannerView.get().sendLossNotification(ext);
            // The same ext map that was sent to the SDK is converted for doBidFail, so the
            // reported loss data matches what GDT received.
            doBidFail(GDTInitAdapter.getBidSendInfo(ext));
            LogUtilsBridge.w(TAG, "广点通banner竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通banner竞败上报调用失败");
            // Uses the same error code as the matching branch in bidSuccess; no loss notice
            // reaches the SDK on this path.
            requestErrorLogUpLoad(String.valueOf(70017), " mUnifiedBannerView=" + mUnifiedBannerView, getErrorTypeOther());
        }
    }

    @Override
    public void toLoadAd() {
        UnifiedBannerView unifiedBannerView = createAndSetAdAllListener();
        // The reference is stored before loadAD, so listener callbacks that fire during loading
        // can already resolve the view.
        mUnifiedBannerView = new WeakReference<>(unifiedBannerView);
        // A refresh interval of 0 is passed before loading so the view is configured when loadAD
        // starts.
        unifiedBannerView.setRefresh(0);
        unifiedBannerView.loadAD();
        LogUtilsBridge.writeD(TAG, "创建的广点通banner广告对象=" + mUnifiedBannerView + " 适配器对象=" + this);
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mUnifiedBannerView != null && mUnifiedBannerView.get() != null) {
            // The win notice carries the price from the base class's getPrice, not the value read
            // in getEcpm.
            HashMap<String, Object> ext = GDTInitAdapter.getBidSuccessExtraInfo(getPrice());
            //竞价成功上报调用
            mUnifiedBannerView.get().sendWinNotification(ext);
            doBidSuccess(GDTInitAdapter.getBidSendInfo(ext));
            LogUtilsBridge.w(TAG, "广点通banner竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通banner竞胜上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017), " mUnifiedBannerView=" + mUnifiedBannerView, getErrorTypeOther());
        }
    }

    @Override
    public int getEcpm() {
        if (mUnifiedBannerView != null && mUnifiedBannerView.get() != null) {
            return mUnifiedBannerView.get().getECPM();
        } else {
            //上报错误日志类
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            // When the view is gone, this returns the base class's default bid price instead of a
            // real eCPM, after logging error 70043.
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public boolean isUsable() {
        if (mUnifiedBannerView != null && mUnifiedBannerView.get() != null) {
            return mUnifiedBannerView.get().isValid();
        }
        return false;
    }

    @Override
    public void toShowAd(Activity activity) {
        FrameLayout frameLayout = new FrameLayout(activity);
        //容器高50dp，并向上偏移6dp
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SmartUtil.dp2px(50));
        params.setMargins(0, SmartUtil.dp2px(-6), 0, 0);
        frameLayout.setLayoutParams(params);

        // If the view is missing, the frame built above is discarded and a show failure with code
        // 70031 is reported.
        UnifiedBannerView unifiedBannerView = mUnifiedBannerView == null ? null : mUnifiedBannerView.get();
        if (unifiedBannerView == null) {
            doAdShowFail(String.valueOf(70031), "广点通banner广告展示失败，广告对象为空");
            return;
        }
        ViewParent viewParent = unifiedBannerView.getParent();
        LogUtilsBridge.writeD(TAG, "广点通banner广告对象 unifiedBannerView=" + mUnifiedBannerView + " 适配器对象=" + this);
        // An Android view can have only one parent, and addView throws if it already has one, so
        // the banner is detached first, for example when it is shown a second time.
        if (viewParent != null) {
            LogUtilsBridge.writeD(TAG, "广点通banner广告对象内 unifiedBannerView=" + mUnifiedBannerView + " 适配器对象=" + this);
            ((ViewGroup) viewParent).removeView(unifiedBannerView);
        }
        frameLayout.addView(unifiedBannerView);
        bannerLoadToShow(frameLayout);
    }

    @Override
    public String getParentAdId() {
        try {
            if (mUnifiedBannerView != null && mUnifiedBannerView.get() != null) {
                // Any exception is caught, such as a ClassCastException if request_id is not a
                // String; its text is then returned as the id.
                String requestId = (String) mUnifiedBannerView.get().getExtraInfo().get("request_id");
                LogUtilsBridge.writeD(getLogTag(), "广点通banner广告唯一id=" + requestId);
                return requestId;
            } else {
                // A fixed placeholder id is returned when the view is not available.
                return "gdt_banner";
            }
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * 广点通banner初始化广告监听
     *
     * @return 广点通UnifiedBannerView
     */
    private UnifiedBannerView createAndSetAdAllListener() {
        return new UnifiedBannerView(getActivity(), getPosId(), new UnifiedBannerADListener() {
            /**
             * 广告点击时的回调
             */
            @Override
            public void onADClicked() {
                // The field is read when the callback fires, so the base class receives null if
                // the view was destroyed in the meantime.
                doAdClick(mUnifiedBannerView == null ? null : mUnifiedBannerView.get());
            }

            /**
             * 广告关闭时的回调
             */
            @Override
            public void onADClosed() {
                doAdClose(mUnifiedBannerView == null ? null : mUnifiedBannerView.get());
            }

            /**
             * 广告曝光时的回调
             */
            @Override
            public void onADExposure() {
                doAdImp(mUnifiedBannerView == null ? null : mUnifiedBannerView.get());
            }

            /**
             * 当广告点击以后会跳转到另外的页面，当用户离开当前应用时回调此方法
             */
            @Override
            public void onADLeftApplication() {
                LogUtilsBridge.writeD(TAG, "onADLeftApplication");
            }

            /**
             * 广告加载完毕的回调
             */
            @Override
            public void onADReceive() {
                doAdLoadSuccess();
            }

            @Override
            public void onNoAD(AdError error) {
                // The same SDK callback covers two cases: after a successful load it is reported
                // as a show failure, otherwise as a load failure, both with the SDK's error code
                // and message.
                if (isLoadSuccess()) {
                    doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                } else {
                    doAdLoadFailed(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                }
            }
        });
    }

}
