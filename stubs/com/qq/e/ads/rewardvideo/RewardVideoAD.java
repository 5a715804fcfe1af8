/* Stand-in for the Tencent GDT (YLH) ad SDK's reward video: the SDK is a closed ad service, not served to these
   machines. showAD() puts the ad ("ad", with "video" and "close" children) over the app's shown activity. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.AdState;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final Context context;
    private final AdState ad;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        ad = new AdState(posId);
        this.listener = listener;
    }

    public void loadAD() {
        ad.load(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onError);
    }

    public void showAD() {
        ad.valid = false;
        Map<String, Object> reward = new HashMap<>();
        // transId here is the local request id, where the SDK's comes from its server.
        reward.put("transId", ad.extraInfo().get("request_id"));
        Activity activity = AdState.activity(context);
        activity.addContentView(AdState.screen(activity, listener::onADClick, listener::onADClose, () -> {
            listener.onReward(reward);
            listener.onVideoComplete();
        }), new ViewGroup.LayoutParams(-1, -1));
        listener.onADShow();
        listener.onADExpose();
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
