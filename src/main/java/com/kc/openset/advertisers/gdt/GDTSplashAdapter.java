/*
 * Wraps a third-party SplashAD in the BaseSplashBridge contract. toLoadAd sets global extra user
 * data, creates the ad with a listener and only fetches it, so display waits for toShowAd with a
 * container. If that container is not yet on screen, a main-looper Handler re-checks it every 10
 * ms and shows the ad once it becomes visible. After 100 checks it gives up and reports a show
 * failure. The mSplashAD field and the checkNum counter are shared by these paths. destroyAd
 * removes pending checks and drops the ad. Bid outcomes go to both the SDK and the bridge through
 * GDTInitAdapter helpers.
 */
package com.kc.openset.advertisers.gdt;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GDTSplashAdapter extends BaseSplashBridge {

    private static final String ADVERTISERS = "guangdiantong";
    private static final String TAG = "GDTSplashAdapter";
    private static final String FRONT = "GDT";
    private SplashAD mSplashAD;

    /**
     * 加载广告
     */
    @Override
    public void toLoadAd() {
        final Map<String, String> extraData = new HashMap<>();
        // "shakable" is "1" when the global config has personalized ads on and "0" otherwise, and
        // it is set globally before the ad is created and fetched.
        extraData.put("shakable", GlobalConfigBridge.isOpenPersonalizedAd() ? "1" : "0");
        GlobalSetting.setExtraUserData(extraData);
        mSplashAD = createAndSetAdAllListener();//初始化广告
        // Fetches without displaying; the ad is shown later into the container passed to toShowAd.
        mSplashAD.fetchAdOnly();
    }

    /**
     * 展示方法
     */
    @Override
    public void toShowAd(Activity activity, ViewGroup container) {
        // A null container fails at once with no polling, because nothing could ever become
        // visible.
        if (container == null) {
            doAdShowFail(String.valueOf(70026),
                    "优量汇开屏广告播放失败，容器不能为空" +
                            "container=" + container);
            return;
        }
        if (isViewExposed(container)) {
            mSplashAD.showAd(container);
        } else {
            // The message carries the container to the handler, and the first re-check runs about
            // 10 ms later.
            Message message = Message.obtain();
            message.obj = container;
            handler.sendMessageDelayed(message, 10);
        }
    }

    /**
     * 容器不可见时轮询检查，最多 100 次，可见后再展示开屏
     */
    int checkNum = 0;
    /**
     * Bound to the main looper, so view measurements and showAd run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: checkNum starts at 0 and grows by one per unsuccessful check, so the 101st
            // handled message sees 100 and fails, about 100 × 10 ms ≈ 1 s after the first retry.
            if (checkNum >= 100) {
                doAdShowFail(String.valueOf(70027),
                        "优量汇广告容器不可见");
                return;
            }
            ViewGroup container = (ViewGroup) msg.obj;
            if (isViewExposed(container)) {
                mSplashAD.showAd(container);
            } else {
                // A copy is posted because the handled message is recycled by the looper once
                // handleMessage returns.
                handler.sendMessageDelayed(Message.obtain(msg), 10);
            }
            checkNum++;
        }
    };

    /**
     * 判断开屏是否可见
     */
    public boolean isViewExposed(final View child) {
        // An unmeasured view (width or height 0) counts as not visible without asking for its
        // on-screen rectangle.
        if (child == null || child.getWidth() == 0 || child.getHeight() == 0) {
            return false;
        }
        // True when any part of the view is on screen; the rectangle itself is discarded.
        final boolean localVisible = child.getGlobalVisibleRect(new Rect());
        return localVisible;
    }

    /**
     * 是否可用
     */
    @Override
    public boolean isUsable() {
        return mSplashAD != null && mSplashAD.isValid();
    }

    /**
     * 获取价格
     */
    @Override
    public int getEcpm() {
        // With no ad object, an error log is sent and the base class's default bid price is
        // returned.
        if (mSplashAD != null) {
            return mSplashAD.getECPM();
        }
        requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
        return getAdObjIsNullBidDefaultPrice();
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
            // A null ad or null extra info makes this return the exception text in place of an id.
            Map<String, Object> extraInfo = mSplashAD.getExtraInfo();
            String requestId = (String) extraInfo.get("request_id");
            LogUtilsBridge.writeD(getLogTag(), "广点通开屏广告唯一id=" + requestId);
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
        // Pending visibility checks are removed first, so a queued message cannot call showAd
        // after the field is cleared.
        handler.removeCallbacksAndMessages(null);
        mSplashAD = null;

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
    private SplashAD createAndSetAdAllListener() {
        return new SplashAD(getContext(), getPosId(), new SplashADListener() {
            /**
             * 广告加载完成，可以在此回调中进行广告展示
             */
            @Override
            public void onADLoaded(long expireTimestamp) {
                // The expiry timestamp is ignored; this success is what makes isLoadSuccess true
                // for onNoAD.
                doAdLoadSuccess();
            }

            /**
             * 广告展现
             */
            @Override
            public void onADPresent() {
                // Presentation is only logged; the impression is reported from onADExposure.
                LogUtilsBridge.writeD(TAG, "onADPresent");
            }

            /**
             * 广告点击
             */
            @Override
            public void onADClicked() {
                doAdClick();
            }

            /**
             * 广告关闭
             */
            @Override
            public void onADDismissed() {
                doAdClose();
            }

            /**
             * 倒计时回调
             */
            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtilsBridge.writeD(TAG, "onADTick time=" + millisUntilFinished);
            }

            /**
             * 广告曝光
             */
            @Override
            public void onADExposure() {
                doAdImp();
            }

            /**
             * 广告加载失败
             */
            @Override
            public void onNoAD(AdError error) {
                // The same no-ad callback covers both stages, so isLoadSuccess picks between a
                // show failure and a load failure.
                if (isLoadSuccess()) {
                    //已经加载成功了
                    doAdShowFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                } else {
                    //加载失败了
                    doAdLoadFailed(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                }
            }
        });
    }

    /**
     * 竞价成功上报
     */
    @Override
    public void bidSuccess(LossAdData data) {
        if (mSplashAD != null) {
            // The price from getPrice is wrapped into the win payload that goes to both the SDK
            // and the bridge.
            int bidPrice = getPrice();
            HashMap<String, Object> bidSuccessExtraInfo = GDTInitAdapter.getBidSuccessExtraInfo(bidPrice);
            mSplashAD.sendWinNotification(bidSuccessExtraInfo);//竞价成功调用
            doBidSuccess(GDTInitAdapter.getBidSendInfo(bidSuccessExtraInfo));//上报给openSet
            LogUtilsBridge.w(TAG, "广点通开屏竞胜上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通开屏竞胜上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017), " mSplashAD" + "=" + mSplashAD, getErrorTypeOther());
        }
    }

    /**
     * 竞价失败上报
     */
    @Override
    public void bidFail(WinAdData data, boolean isLoadFail) {
        // Built before the null check from isLoadFail and the winner data; with a null ad only the
        // error log is sent.
        Map<String, Object> bidFailExtraInfo = GDTInitAdapter.getBidFailExtraInfo(isLoadFail, data);
        if (mSplashAD != null) {
            mSplashAD.sendLossNotification(bidFailExtraInfo);
            doBidFail(GDTInitAdapter.getBidSendInfo(bidFailExtraInfo));
            LogUtilsBridge.w(TAG, "广点通开屏竞败上报调用成功");
        } else {
            LogUtilsBridge.w(TAG, "广点通开屏竞败上报调用失败");
            requestErrorLogUpLoad(String.valueOf(70017), " mSplashAD" + "=" + mSplashAD, getErrorTypeOther());
        }
    }
}
