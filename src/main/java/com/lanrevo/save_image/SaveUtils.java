/*
 * Registers a video file with MediaStore so it shows in the gallery, returning whether that
 * worked. The new row gets the file's name, an mp4 mime type, its size and the current time as
 * taken, modified and added. Before Android 10 the row points at the file itself; from Android 10
 * the bytes are copied into the new entry, and from API 30 it is placed under DCIM/Camera. A
 * media-scanner broadcast on the new uri ends the run.
 */
package com.lanrevo.save_image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Adds a saved video to the system gallery (MediaStore), the way SaveImagePlugin adds pictures. */
public class SaveUtils {

    public static boolean saveVideoToAlbum(Context context, String path) {
        File file = new File(path);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= 30) {
            values.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, "DCIM/Camera");
        }
        // Below Android 10 the DATA column names the file directly, so no bytes are copied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.VideoColumns.DATA, file.getAbsolutePath());
        }
        values.put(MediaStore.Video.VideoColumns.TITLE, file.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, now);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, now);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, now);
        values.put(MediaStore.Video.VideoColumns.SIZE, file.length());
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 DATA is not set, so the content is streamed into the new entry
                // in 8 KB chunks; try-with-resources closes both streams.
                try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
