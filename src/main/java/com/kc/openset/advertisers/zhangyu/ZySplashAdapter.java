/*
 * Wraps an Octopus SDK splash ad in the base splash bridge. toLoadAd creates the SplashAd with a
 * listener that turns SDK load, show, click, close and failure events into base callbacks.
 * toShowAd asks the SDK to render into the root view the base supplies. Two flag overrides tell
 * the base how to handle the splash, bidding results go back through win and loss notices, and
 * destroyAd releases the request.
 */
package com.kc.openset.advertisers.zhangyu;

import android.app.Activity;
import android.view.ViewGroup;

import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.octopus.ad.Octopus;
import com.octopus.ad.SplashAd;
import com.octopus.ad.SplashAdListener;

public class ZySplashAdapter extends BaseSplashBridge {

    /**
     * The single SDK request. Price, usability, request ID and bid notices depend on it being
     * non-null.
     */
    private SplashAd splashAd;

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getLogTag() {
        return "ZYSplashAdapter";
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
     * Returns the SDK price while the request exists. Otherwise it uploads error 70043 and returns
     * the base default price.
     */
    @Override
    public int getEcpm() {
        if (splashAd != null){
            return splashAd.getPrice();
       }else {
            requestErrorLogUpLoad(String.valueOf(70043),"价格获取异常，广告对象为空");
        }
        return getAdObjIsNullBidDefaultPrice();
    }

    private SplashAdListener createAdListener(){
        // Load success, shown, click and close map to base callbacks. Failure passes the SDK code
        // as a string.
        SplashAdListener splashAdListener = new SplashAdListener() {
            @Override
            public void onAdLoaded() {
                doAdLoadSuccess();
                LogUtilsBridge.writeD(getLogTag(), "章鱼开屏广告广告加载成功");
            }

            @Override
            public void onAdCacheLoaded(boolean b) {
                LogUtilsBridge.writeD(getLogTag(), "章鱼开屏广告广告是否缓存: " + b);
            }

            @Override
            public void onAdShown() {
                doAdImp();
            }

            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdClicked() {
                doAdClick();
            }

            @Override
            public void onAdClosed() {
                doAdClose();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                doAdLoadFailed(String.valueOf(i),"章鱼开屏广告加载失败!");
            }
        };
        return splashAdListener;
    }

    @Override
    public boolean isUsable() {
        // Usable only with a request that the SDK still reports valid.
        return splashAd != null && splashAd.isValid();
    }

    @Override
    public String getParentAdId() {
        return splashAd!=null?splashAd.getRequestId():"zy_splash";
    }

    @Override
    public void toLoadAd() {
        // Sets the global SDK timeout from the base default before building the request. Results
        // arrive through the listener.
        Octopus.setTimeout(getDefaultLoadTimeout());
        splashAd = new SplashAd(getContext(), getPosId(),createAdListener());
        splashAd.openAdInNativeBrowser(true);
        splashAd.loadAd();
    }

    @Override
    public void toShowAd(Activity activity, ViewGroup rootView) {
        // The SDK draws the splash directly into the supplied root view; the activity argument is
        // not used.
        splashAd.showAd(rootView);
    }

    @Override
    public boolean isDealWithByAdvertisers() {
        return false;
    }

    @Override
    public boolean isBindActivityLifeCycle() {
        return true;
    }

    @Override
    public void bidFail(WinAdData winAdInfo, boolean isLoadFail) {
        if(splashAd == null) {
            LogUtilsBridge.writeD(getLogTag(), "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mSplashAd=" + splashAd,getErrorTypeOther());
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
        splashAd.sendLossNotice(ecpm, reason, adv);
        doBidFail();
        LogUtilsBridge.writeD(getLogTag(), "竞败上报成功 章鱼价格:" + getEcpm() + "  竞胜信息:" + winAdInfo + " isLoadFail:" + isLoadFail);
    }



    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if(splashAd != null) {
            // The win notice carries BaseConfig's second price from the base price. A missing
            // request uploads error 70016.
            int ecpm = BaseConfig.getSecondPrice(getPrice());
            splashAd.sendWinNotice(ecpm);
            doBidSuccess();
            LogUtilsBridge.writeD(getLogTag(), "竞胜上报成功 章鱼价格:" + getEcpm()+" 上报二价:"+ecpm);
        }else {
            LogUtilsBridge.writeD(getLogTag() , "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70016), " mSplashAd=" + splashAd,getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        // Nulling the field after destroy makes later price and bid calls fall back to their error
        // paths.
        if(splashAd != null){
            splashAd.destroy();
            splashAd = null;
        }
    }

}
