/* Stand-in for the Tencent GDT (YLH) ad SDK's banner view: the SDK is a closed ad service, not served to these
   machines. The loaded banner is this view ("ad", with a "close" child); it reports exposure once on screen. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.AdState;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final AdState ad;
    private final UnifiedBannerADListener listener;
    /** Seconds between refreshes, 0 for none. */
    private int refresh;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        ad = new AdState(posId);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void loadAD() {
        ad.load(() -> {
            AdState.decorate(this, listener::onADClicked, listener::onADClosed, null);
            AdState.onShown(this, listener::onADExposure);
            listener.onADReceive();
        }, listener::onNoAD);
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
        removeAllViews();
    }
}
