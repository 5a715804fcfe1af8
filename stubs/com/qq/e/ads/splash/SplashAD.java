/* Stand-in for the Tencent GDT (YLH) ad SDK's splash ad: the SDK is a closed ad service, not served to these machines.
   showAd puts the ad ("ad", with a "close" skip child) into the container and counts down 5 s, then dismisses it. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.AdState;

import java.util.Map;

public class SplashAD {
    private final AdState ad;
    private final SplashADListener listener;
    private FrameLayout view;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        ad = new AdState(posId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        // Expiry is fixed at 30 minutes after load; in the SDK it comes with the ad.
        ad.load(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60_000), listener::onNoAD);
    }

    public void showAd(ViewGroup container) {
        ad.valid = false;
        view = AdState.screen(container.getContext(), listener::onADClicked, listener::onADDismissed, null);
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onADPresent();
        listener.onADExposure();
        tick(5000);
    }

    private void tick(long left) {
        if (view.getParent() == null) {
            return;
        }
        if (left > 0) {
            listener.onADTick(left);
            AdState.MAIN.postDelayed(() -> tick(left - 1000), 1000);
        } else {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onADDismissed();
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
}
