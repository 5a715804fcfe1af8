/*
 * Starts the Baidu SDK's ToolsActivity on top of the given activity with an explicit intent.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mobads.tools.ToolsActivity;

public class BDToolsManager {
    public static void startTestTool(Activity activity) {
        activity.startActivity(new Intent(activity, ToolsActivity.class));
    }
}
