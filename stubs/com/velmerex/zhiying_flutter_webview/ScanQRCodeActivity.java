// Stands in for the plugin's camera QR scanner activity: it needs a camera and a barcode decoder, which these
// machines lack. The decoder's part is onScanned: it hands the scanned text back in extra "result".
package com.velmerex.zhiying_flutter_webview;

import android.app.Activity;
import android.content.Intent;

public class ScanQRCodeActivity extends Activity {
    /** Called with the text the camera read: returns it to the caller and closes the scanner. */
    public void onScanned(String text) {
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }
}
