// Stand-in for the Kuaishou SDK's test tool (com.kwad.devTools): a closed debugging app screen not to be had here.
package com.kwad.devTools;

import android.app.Activity;

public class ToolsActivity extends Activity {
}
