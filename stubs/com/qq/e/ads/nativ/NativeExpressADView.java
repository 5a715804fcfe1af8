/* Stand-in for the Tencent GDT (YLH) ad SDK's template native ad view: the SDK is a closed ad service, not served to
   these machines. render() lays it out at the asked ADSize ("ad", with a "close" child); exposure once on screen. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.AdState;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    private final AdState ad;
    private final ADSize size;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, AdState ad, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.ad = ad;
        this.listener = listener;
        ad.valid = true;
    }

    public void render() {
        float d = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(size.width < 0 ? size.width : (int) (size.width * d),
                size.height < 0 ? size.height : (int) (size.height * d)));
        AdState.decorate(this, () -> listener.onADClicked(this), () -> listener.onADClosed(this), null);
        // Rendering always succeeds here, while the SDK can call onRenderFail.
        AdState.MAIN.post(() -> listener.onRenderSuccess(this));
        AdState.onShown(this, () -> listener.onADExposure(this));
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
