// Stand-in for GroMore's mediation test tool (com.bytedance.mtesttools): shipped only with the Pangle SDK from
// ByteDance's own portal, not from a registry reachable here. Only the member GMToolsManager calls.
package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTMediationTestTool {
    public interface ImageCallBack {
        void loadImage(ImageView view, String url);
    }

    /** Puts the tool's page over the activity: the SDK version and the network logo loaded by the callback. */
    public static void launchTestTools(Context context, ImageCallBack callBack) {
        LinearLayout page = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText("GroMore test tools, SDK " + TTAdSdk.getAdManager().getSDKVersion());
        page.addView(title);
        ImageView logo = new ImageView(context);
        page.addView(logo);
        callBack.loadImage(logo, "gm://testtools/logo.png");
        ((Activity) context).addContentView(page, new ViewGroup.LayoutParams(-1, -1));
    }
}
