// Stand-in for the Baidu Mobads test tool's page: part of the closed Baidu ad SDK that these machines cannot have.
package com.baidu.mobads.tools;

import android.app.Activity;

public class ToolsActivity extends Activity {
}
