package com.velmerex.zhiying_flutter_webview;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable decodes in native code, which cannot load on the JVM: a GifImageView here takes the
 * library's own fallback for a resource it cannot decode, and shows it as a plain image.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class GifDecoding {
    /**
     * Every GifImageView sees this shadow; view, isSrc and resId are ignored.
     */
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
