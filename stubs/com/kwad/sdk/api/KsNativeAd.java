// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Self-render ad. Its material comes from the posId's digits, in the SDK's own numbers: the last digit is the
// material type (1, 8 video; 2 image; others are types the adapters refuse), the digit before it the interaction
// type (0 none, 1 app download, 2 landing page). Texts and urls are made from the posId (no url is fetched here).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KsNativeAd extends KsBaseAd {
    private KsAppDownloadListener downloadListener;

    KsNativeAd(KsScene scene) {
        super(scene);
    }

    public int getMaterialType() {
        return (int) (scene.posId % 10);
    }

    public int getInteractionType() {
        return (int) (scene.posId / 10 % 10);
    }

    private String text(String what) {
        return "ks " + what + " " + scene.posId;
    }

    public String getAdDescription() {
        return text("description");
    }

    public String getProductName() {
        return text("product");
    }

    public String getAppName() {
        return text("app");
    }

    public String getCorporationName() {
        return text("corporation");
    }

    public String getAppVersion() {
        return "1." + scene.posId % 10;
    }

    public String getAdSource() {
        return "快手联盟";
    }

    public String getActionDescription() {
        return getInteractionType() == 1 ? "立即下载" : "查看详情";
    }

    private String url(String what) {
        return "ks://" + what + "/" + scene.posId;
    }

    public String getAppIconUrl() {
        return url("icon");
    }

    public String getAdSourceLogoUrl(int type) {
        return url("logo" + type);
    }

    public String getPermissionInfoUrl() {
        return url("permission");
    }

    public String getIntroductionInfoUrl() {
        return url("introduction");
    }

    public String getAppPrivacyUrl() {
        return url("privacy");
    }

    public List<KsImage> getImageList() {
        return getMaterialType() == 2 ? Collections.singletonList(() -> url("image")) : null;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        int type = getMaterialType();
        if (type != 1 && type != 8) return null;
        TextView v = new TextView(context); // the video's word on a solid block
        v.setText("video");
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF1565C0);
        v.setContentDescription("video");
        return v;
    }

    public void setDownloadListener(KsAppDownloadListener l) {
        downloadListener = l;
    }

    /** The container becomes the ad view ("ad"); it and the given views click, and it is exposed once on screen. */
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           AdInteractionListener l) {
        View.OnClickListener click = v -> l.onAdClicked(v, this);
        container.setContentDescription("ad");
        container.setOnClickListener(click);
        for (View v : clickViews.keySet()) v.setOnClickListener(click);
        if (downloadListener != null && getInteractionType() == 1) downloadListener.onIdle();
        onShown(container, () -> l.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        boolean handleDownloadDialog(android.content.DialogInterface.OnClickListener listener);
    }
}
