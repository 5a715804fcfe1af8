package com.kc.openset.ad.base.bridge.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.kc.openset.util.LoadDrawableListener;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the image loader. Local uris load; remote
 * images are not fetched (no network here), so the view stays blank and getBitmapGlide reports onFail. */
public class ImgLoadUtilsBridge {
    public static void loadImage(Context context, String url, ImageView view) {
        if (view != null && !TextUtils.isEmpty(url)) view.setImageURI(Uri.parse(url));
    }

    public static void loadImage(Context context, String url, ImageView view, int radius) {
        loadImage(context, url, view);
    }

    public static void getBitmapGlide(Context context, String url, LoadDrawableListener listener) {
        Drawable d = TextUtils.isEmpty(url) ? null : Drawable.createFromPath(Uri.parse(url).getPath());
        if (d != null) listener.onSuccess(d);
        else listener.onFail();
    }

    public static void getBitmapGlide(Context context, String url, int radius, LoadDrawableListener listener) {
        getBitmapGlide(context, url, listener);
    }
}
