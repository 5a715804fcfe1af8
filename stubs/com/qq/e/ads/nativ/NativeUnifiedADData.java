/* Stand-in for the Tencent GDT (YLH) ad SDK's self-render ad data: the SDK is a closed ad service, not served to these machines. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getButtonText();

    String getCTAText();

    int getAdPatternType();

    boolean isAppAd();

    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews, List<View> ctaViews);

    void bindCTAViews(List<View> views);

    void bindImageViews(List<ImageView> views, int defaultImage);

    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);

    boolean isValid();

    int getECPM();

    Map<String, Object> getExtraInfo();

    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);

    void destroy();
}
