package com.kc.openset.ad.base.bridge.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.kc.openset.util.LoadDrawableListener;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the image loader. Local uris load; remote
 * images are not fetched (no network here): an image that cannot be read shows as a solid light block, its colour from
 * the url. getBitmapGlide answers later, on the main looper (an empty or unreadable local url: onFail). */
public class ImgLoadUtilsBridge {
    public static void loadImage(Context context, String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) return;
        view.setImageURI(Uri.parse(url));
        if (view.getDrawable() == null) view.setImageDrawable(placeholder(url));
    }

    /** A light block (dark text stays readable on it), 160x90 unless the view sizes it, coloured by the url. */
    private static Drawable placeholder(String url) {
        int h = url.hashCode();
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.rgb(128 + (h & 127), 128 + (h >> 8 & 127), 128 + (h >> 16 & 127)));
        d.setSize(160, 90);
        return d;
    }

    public static void loadImage(Context context, String url, ImageView view, int radius) {
        loadImage(context, url, view);
    }

    public static void getBitmapGlide(Context context, String url, LoadDrawableListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Drawable d = TextUtils.isEmpty(url) ? null : url.startsWith("http") ? placeholder(url)
                    : Drawable.createFromPath(Uri.parse(url).getPath());
            if (d != null) listener.onSuccess(d);
            else listener.onFail();
        });
    }

    public static void getBitmapGlide(Context context, String url, int radius, LoadDrawableListener listener) {
        getBitmapGlide(context, url, listener);
    }
}
