/*
 * Opens the Kuaishou SDK's ToolsActivity from the given activity; KSInitAdapter checks first that
 * the class exists.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.content.Intent;

import com.kwad.devTools.ToolsActivity;

public class KSToolsManager {
    public static void startTestTool(Activity activity) {
        activity.startActivity(new Intent(activity, ToolsActivity.class));
    }
}
