/* Stand-in for the Tencent GDT (YLH) ad SDK's interstitial / full-screen video ad: the SDK is a closed ad service, not
   served to these machines. show puts a centred ad ("ad", with a "close" child) over the activity; showFullScreenAD a
   full-screen one with a "video" child that completes the video for the media listener. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.qq.e.comm.AdState;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final AdState ad;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener media;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        ad = new AdState(posId);
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        media = listener;
    }

    public void loadAD() {
        ad.load(() -> {
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        }, listener::onNoAD);
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        show(activity, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER), null);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity, new FrameLayout.LayoutParams(-1, -1), media == null ? null : media::onVideoComplete);
    }

    private void show(Activity activity, FrameLayout.LayoutParams params, Runnable video) {
        ad.valid = false;
        activity.addContentView(AdState.screen(activity, listener::onADClicked, listener::onADClosed, video), params);
        listener.onADOpened();
        listener.onADExposure();
        if (media != null) {
            media.onVideoStart();
        }
    }

    public boolean isValid() {
        return ad.valid;
    }

    public int getECPM() {
        return ad.ecpm();
    }

    public Map<String, Object> getExtraInfo() {
        return ad.extraInfo();
    }

    public void sendWinNotification(Map<String, Object> info) {
        ad.report(true, info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        ad.report(false, info);
    }

    public void destroy() {
        ad.valid = false;
    }
}
