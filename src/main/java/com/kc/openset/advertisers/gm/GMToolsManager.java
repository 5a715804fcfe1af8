/*
 * Launches the mediation test tools from the given activity with a callback that does nothing.
 */
package com.kc.openset.advertisers.gm;

import android.app.Activity;

import com.bytedance.mtesttools.api.TTMediationTestTool;

public class GMToolsManager {
    public static void startTestTool(Activity activity) {
        TTMediationTestTool.launchTestTools(activity, (view, text) -> {
        });
    }
}
