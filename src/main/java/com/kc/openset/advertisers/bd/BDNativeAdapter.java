/*
 * Wraps a Baidu SDK template native ad as a native bridge. toLoadAd asks BaiduNativeManager for
 * express ads and keeps the first ExpressResponse. toShowAd binds interaction, close and dislike
 * listeners, renders the response and hands its view to viewLoadToShow. Pricing, usability and bid
 * reporting follow the same steps as the interstitial adapter but act on the ExpressResponse. The
 * response, a weak handle to its view and the timeout flag are shared by the load callbacks, show
 * listeners and bid reports, and destroyAd clears the first two.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.kc.openset.ad.base.bridge.BaseNativeBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.util.TrackUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

public class BDNativeAdapter extends BaseNativeBridge {
    private static final String FRONT = "BD";

    private static final String ADVERTISERS = "baidu";

    private static final String TAG = "BDNativeAdapter";

    /**
     * Set only in onNativeFail. On a timeout loss, bidFail uses it to pick reason "100" rather
     * than "900".
     */
    private boolean adnLoadTimeout;

    /**
     * The first ad of the latest successful load, null before loading and after destroyAd.
     */
    private ExpressResponse expressResponse;

    /**
     * Held weakly so this adapter does not keep the rendered view alive. It is filled in toShowAd,
     * so before that the listeners pass null views.
     */
    private WeakReference<View> expressAdView;

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void destroyAd() {
        // Only drops references, with no SDK release call. Afterwards isUsable returns false and
        // the listeners report null views.
        expressResponse = null;
        expressAdView = null;
    }


    @Override
    public void toShowAd(Activity activity) {
        // All listeners are bound before render() so that render, exposure, click, close and
        // dislike callbacks reach this adapter.
        bindActionListener();
        bindCloseListener();
        bindDislikeListener();
        // The same view is kept for the listeners and handed to viewLoadToShow right after
        // render() is called. The render outcome arrives through onAdRenderSuccess or
        // onAdRenderFail.
        expressAdView = new WeakReference<>(expressResponse.getExpressAdView());
        expressResponse.render();
        viewLoadToShow(expressAdView.get());
    }

    @Override
    public void toLoadAd() {
        // A fresh manager is made per load and given the shared app id before the request.
        BaiduNativeManager manager = new BaiduNativeManager(getContext(), getPosId());
        manager.setAppSid(BDInitAdapter.getBdAppKey());
        loadAndBind(manager);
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
    public String getRawEcpm() {
        if (expressResponse != null) {
            return expressResponse.getECPMLevel();
        }
        return null;
    }

    @Override
    public int getEcpm() {
        if (expressResponse != null) {
            try {
                // Null or empty strings log 70035 and return getExceptionBidDefaultPrice; a
                // numeric string is converted below.
                String ecpm = expressResponse.getECPMLevel();
                if (ecpm == null || TextUtils.isEmpty(ecpm)) {
                    requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，价格为空，原始价格 ecpm=" + expressResponse.getECPMLevel());
                    return getExceptionBidDefaultPrice();
                } else {
                    // intValue drops any fraction, e.g. "88.6" becomes 88. Non-numeric text throws
                    // and lands in the catch below.
                    return new BigDecimal(ecpm).intValue();
                }
            } catch (Exception e) {
                // The full stack trace text from TrackUtils.getTrackStr goes into the uploaded
                // log.
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + expressResponse.getECPMLevel() + " 异常信息=" + TrackUtils.getTrackStr(e));
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            // A missing response gets its own default price, distinct from the parse-failure
            // default.
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public boolean isUsable() {
        // Requires a loaded response that the SDK still reports as available.
        return expressResponse != null && expressResponse.isAdAvailable();
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (expressResponse != null) {
            LinkedHashMap<String, Object> bidInfo = new LinkedHashMap<>();
            Integer reportAdn;
            // With no loser data, fixed adn 10 and bid_t 4 are sent. The ecpm is getSecondPrice of
            // this ad's price in both branches.
            if (lossAdData == null) {
                bidInfo.put("adn", 10);
                bidInfo.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                reportAdn = 4;
            } else {
                int adn = BDInitAdapter.getADNID(lossAdData.getAdvertisers());
                // ADN ID 9 is sent as 1, as in the interstitial adapter.
                if (adn == 9) {
                    adn = 1;
                }
                bidInfo.put("adn", adn);
                bidInfo.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                reportAdn = lossAdData.isBidding() ? 3 : 1;
            }
            bidInfo.put("bid_t", reportAdn);
            // Seconds, not milliseconds, e.g. 2,500 ms becomes 2.
            bidInfo.put("ad_time", System.currentTimeMillis() / 1000);
            // Only a failed SDK report is logged (70018), and doBidSuccess runs right away
            // regardless.
            expressResponse.biddingSuccess(bidInfo, (isSuccess, errorMsg, extParams) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70018), errorMsg, getErrorTypeOther());
                }
            });
            doBidSuccess(BDInitAdapter.getBidExtraInfo(bidInfo));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 = " + getPrice());
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败 = " + getPrice());
            requestErrorLogUpLoad(String.valueOf(70016), " expressResponse=" + expressResponse, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean isTimeout) {
        if (expressResponse != null) {
            LinkedHashMap<String, Object> lossInfo = new LinkedHashMap<>();
            // Loss data describe the winning ad: its network ID, price and whether it came from
            // bidding.
            lossInfo.put("adn", BDInitAdapter.getADNID(winAdData.getAdvertisers()));
            lossInfo.put("ecpm", winAdData.getPrice());
            String reportReason;
            // "100" marks a timeout that this ad's own load also hit, and "900" any other timeout.
            if (isTimeout) {
                reportReason = adnLoadTimeout ? "100" : "900";
            } else {
                // getEcpm is re-run, so a bad price string both selects "201" and uploads a 70035
                // log.
                if (getEcpm() == getExceptionBidDefaultPrice()) {
                    reportReason = "201";
                } else {
                    reportReason = "203";
                }
            }
            lossInfo.put("ad_time", System.currentTimeMillis() / 1000);
            lossInfo.put("bid_t", winAdData.isBidding() ? 3 : 1);
            lossInfo.put("reason", reportReason);
            expressResponse.biddingFail(lossInfo, (isSuccess, errorMsg, extParams) -> {
                if (!isSuccess) {
                    requestErrorLogUpLoad(String.valueOf(70019), errorMsg, getErrorTypeOther());
                }
            });
            doBidFail(BDInitAdapter.getBidExtraInfo(lossInfo));

            LogUtilsBridge.writeD(TAG, "竞价失败上报成功 reason=" + reportReason + " winInfo=" + lossInfo);
        } else {
            LogUtilsBridge.writeD(TAG, "竞价失败上报失败 rewardVideoAd=null");
            requestErrorLogUpLoad(String.valueOf(70017), " expressResponse=" + expressResponse, getErrorTypeOther());
        }
    }

    /**
     * 注意 需要bindDislikeListener 否则不会回调
     */
    private void bindDislikeListener() {
        expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            /**
             * 点击不喜原因
             *
             * @param s 点击选项的原因jsonArray
             */
            @Override
            public void onDislikeItemClick(String s) {
                // Choosing a dislike reason closes the ad, passing the stored view, or null once
                // destroyAd has cleared the response.
                doAdClose(expressResponse == null ? null : expressAdView.get());
            }

            /**
             * dialog显示后的回调
             */
            @Override
            public void onDislikeWindowShow() {
                LogUtilsBridge.writeD(TAG, "onDislikeWindowShow");
            }

            /**
             * dialog关闭的回调
             */
            @Override
            public void onDislikeWindowClose() {
                LogUtilsBridge.writeD(TAG, "onDislikeWindowClose");
            }
        });
    }

    /**
     * 广告关闭回调
     */
    private void bindCloseListener() {
        // The lambda parameter shadows the field, so the view comes from the response that the SDK
        // passes to the callback.
        expressResponse.setAdCloseListener(expressResponse -> doAdClose(expressResponse.getExpressAdView()));
    }

    /**
     * 展示、点击与渲染回调
     */
    private void bindActionListener() {
        expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            /**
             * 模板广告展示回调
             */
            @Override
            public void onAdExposed() {
                // expressAdView is null until toShowAd and after destroyAd, and in that case a
                // null view is reported.
                doAdImp(expressAdView == null ? null : expressAdView.get());
            }

            @Override
            public void onAdClick() {
                doAdClick(expressAdView == null ? null : expressAdView.get());
            }

            @Override
            public void onAdUnionClick() {
                LogUtilsBridge.writeD(TAG, "onAdUnionClick");
            }

            /**
             * 模板广告渲染成功
             *
             * @param v 适应的宽
             * @param v1 适应的高
             */
            @Override
            public void onAdRenderSuccess(View view, float v, float v1) {
                // The fitted width and height are ignored, and only the rendered view is
                // forwarded.
                doAdRenderSuccess(view);
            }

            /**
             * 模板广告渲染失败
             *
             * @param s 错误信息
             * @param i 错误码
             */
            @Override
            public void onAdRenderFail(View view, String s, int i) {
                doAdRenderFail(view, String.valueOf(i), s);
            }
        });
    }

    /**
     * 加载模板信息流广告
     */
    private void loadAndBind(BaiduNativeManager nativeManager) {
        // Default request parameters are used, with nothing customised.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            /**
             * 广告请求成功在此，结果存在ad里面
             *
             * @param ad 广告对象
             */
            @Override
            public void onNativeLoad(List<ExpressResponse> ad) {
                // Only the first response is kept. A null or empty list fails the load with local
                // code 70020.
                if (ad != null && !ad.isEmpty()) {
                    expressResponse = ad.get(0);
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "加载成功，但是返回对象为空。list=" + ad);
                }

            }

            /**
             * 落地页关闭
             */
            @Override
            public void onLpClosed() {
                LogUtilsBridge.writeD(TAG, "onLpClosed");
            }

            @Override
            public void onNoAd(int errorCode, String msg, ExpressResponse expressResponse) {
                // Leaves adnLoadTimeout unchanged, so only onNativeFail can mark a timeout.
                doAdLoadFailed(String.valueOf(errorCode), "onNoAd:" + msg);
            }

            @Override
            public void onNativeFail(int errorCode, String msg, ExpressResponse expressResponse) {
                doAdLoadFailed(String.valueOf(errorCode), msg);
                // The flag is set after the failure is forwarded and only affects a later bidFail.
                adnLoadTimeout = BDInitAdapter.isTimeout(String.valueOf(errorCode)) || BDInitAdapter.isTimeout(msg);
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtilsBridge.writeD(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download fails the load with code 70037, while a successful
                // download only logs.
                doAdLoadFailed(String.valueOf(70037), "缓存失败");
            }

        });
    }

}
