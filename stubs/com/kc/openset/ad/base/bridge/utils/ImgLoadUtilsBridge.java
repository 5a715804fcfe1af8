package com.kc.openset.ad.base.bridge.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.kc.openset.util.LoadDrawableListener;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the image loader. Local uris load; remote
 * images are not fetched (no network here): loadImage leaves the view blank, getBitmapGlide answers later, on the main
 * looper, with a grey placeholder (an empty or unreadable url: onFail). */
public class ImgLoadUtilsBridge {
    public static void loadImage(Context context, String url, ImageView view) {
        if (view != null && !TextUtils.isEmpty(url)) view.setImageURI(Uri.parse(url));
    }

    public static void loadImage(Context context, String url, ImageView view, int radius) {
        loadImage(context, url, view);
    }

    public static void getBitmapGlide(Context context, String url, LoadDrawableListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Drawable d = TextUtils.isEmpty(url) ? null : url.startsWith("http") ? new ColorDrawable(Color.LTGRAY)
                    : Drawable.createFromPath(Uri.parse(url).getPath());
            if (d != null) listener.onSuccess(d);
            else listener.onFail();
        });
    }

    public static void getBitmapGlide(Context context, String url, int radius, LoadDrawableListener listener) {
        getBitmapGlide(context, url, listener);
    }
}
